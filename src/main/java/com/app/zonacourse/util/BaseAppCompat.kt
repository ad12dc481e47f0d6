package com.app.zonacourse.util

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 * Navigation shared by every screen. A screen started for a result gets its answer through
 * onGetData, only when it comes back with RESULT_OK.
 */
open class BaseAppCompat : AppCompatActivity() {
    companion object {
        const val TYPE_STUDENT = 1
        const val TYPE_MENTOR = 2
        const val TYPE_ADMIN = 3

        // The materi list is the field "materi" of the document "materi" in the collection "materi".
        const val TABLE_MATERI = "materi"
        const val TABLE_QUESTION = "question"
        const val TABLE_MENTOR = "mentor"
        const val TABLE_CUSTOMER = "customer"
        // Admin records are made by the operator in the database; the app never writes them.
        const val TABLE_ADMIN = "admin"
    }

    fun goToPage(page: Class<*>) {
        startActivity(Intent(this, page))
    }

    fun goToPage(page: Class<*>, bundle: Bundle) {
        startActivity(Intent(this, page).putExtras(bundle))
    }

    @Suppress("DEPRECATION")
    fun goToPageActivityResult(page: Class<*>, requestCode: Int, bundle: Bundle) {
        startActivityForResult(Intent(this, page).putExtras(bundle), requestCode)
    }

    @Suppress("DEPRECATION")
    fun goToPageActivityResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    fun goToPageAndClearPrevious(page: Class<*>) {
        startActivity(Intent(this, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    open fun onGetData(intent: Intent?, requestCode: Int) {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) onGetData(data, requestCode)
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T : Serializable> getSerializable(intent: Intent, key: String, clazz: Class<T>): T =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(key, clazz)!!
        else intent.getSerializableExtra(key) as T
}
