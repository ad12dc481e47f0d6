/*
 * Holds a notification's title, body and one extra string field.
 */
package com.teldevik.scan.firebase

data class NotificationData(
    val title: String,
    val body: String,
    val key_1: String
)
