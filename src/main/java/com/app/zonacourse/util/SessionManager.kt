/*
 * Keeps the session in one private preferences file; each getter returns 0 or an empty string when
 * the context is null or nothing is saved.
 */
package com.app.zonacourse.util

import android.content.Context

/**
 * The logged-in user's id, name and type, kept in SharedPreferences until logout.
 */
object SessionManager {
    private const val PREF = "session"
    private const val ID = "id"
    private const val NAME = "name"
    private const val TYPE = "type"

    private fun pref(context: Context?) = context?.getSharedPreferences(PREF, Context.MODE_PRIVATE)

    fun setData(context: Context, id: String, name: String, type: Int) {
        // apply writes in the background, but reads in this process see the values at once.
        pref(context)!!.edit().putString(ID, id).putString(NAME, name).putInt(TYPE, type).apply()
    }

    fun getTypeUser(context: Context?): Int = pref(context)?.getInt(TYPE, 0) ?: 0

    fun getName(context: Context?): String = pref(context)?.getString(NAME, null) ?: ""

    fun getId(context: Context?): String = pref(context)?.getString(ID, null) ?: ""

    fun clearData(context: Context) {
        pref(context)!!.edit().clear().apply()
    }
}
