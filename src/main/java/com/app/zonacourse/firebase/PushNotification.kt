/*
 * Payload for a push send: notification data plus its recipient, to.
 */
package com.app.zonacourse.firebase

import com.teldevik.scan.firebase.NotificationData

data class PushNotification(
    val data:NotificationData,
    val to:String
)
