/*
 * Formats epoch milliseconds in the default locale and time zone: 0 with DD_MM_YY_HH_MM in UTC
 * gives "01-01-70 00:00".
 */
package com.app.zonacourse.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeConverter {
    const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
    const val DD_MM_YY_HH_MM = "dd-MM-yy HH:mm"

    fun getDate(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
