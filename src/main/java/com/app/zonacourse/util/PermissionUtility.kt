/*
 * Requests only the missing ones of a list of runtime permissions, under a fixed code; the
 * activity must forward its result to onRequestPermissionsResult.
 */
package com.app.zonacourse.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for a set of runtime permissions and recognises the answer to its own request.
 */
class PermissionUtility(private val activity: Activity, private val permissions: ArrayList<String>) {
    private val requestCode = 1001

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun arePermissionsEnabled(): Boolean = permissions.all { isGranted(it) }

    fun requestMultiplePermissions() {
        val missing = permissions.filterNot { isGranted(it) }
        // Nothing is requested when all are granted, so no result arrives either.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    /**
     * True only for this request code with a non-empty, all-granted result; an interrupted request
     * yields empty arrays and counts as refused.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        requestCode == this.requestCode && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
