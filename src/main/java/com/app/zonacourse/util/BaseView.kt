package com.app.zonacourse.util

import android.app.ProgressDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.app.zonacourse.database.FireStoreUtil

/**
 * Base of every screen: the Firestore gateway, messages, a loading dialog and small view helpers,
 * each helper in both a plain and an extension form.
 */
open class BaseView : BaseAppCompat() {
    val firestoreUtil = FireStoreUtil(this)
    @Suppress("DEPRECATION")
    private var loading: ProgressDialog? = null

    fun showToast(fbMessage: String?) {
        Toast.makeText(this, fbMessage, Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    fun showLoading(message: String) {
        hideLoading()
        loading = ProgressDialog(this).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun logData(tag: String, message: String) {
        Log.d(tag, message)
    }

    // Fields read with toString() hold the text "null" when missing.
    fun checkIsEmptyOrNull(value: String?): Boolean = value == "null" || value.isNullOrEmpty()

    // A blank field gets an error, so the user sees why nothing happened.
    fun isTextNotEmpty(editText: EditText): Boolean {
        if (editText.text.isNullOrBlank()) {
            editText.error = "Tidak boleh kosong"
            return false
        }
        return true
    }

    @JvmName("isTextNotEmptyExt")
    fun EditText.isTextNotEmpty(): Boolean = isTextNotEmpty(this)

    fun getValue(editText: EditText): String = editText.text.toString()

    @JvmName("getValueExt")
    fun EditText.getValue(): String = getValue(this)

    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmName("hideViewExt")
    fun View.hideView() = hideView(this)

    @JvmName("showViewExt")
    fun View.showView() = showView(this)
}
