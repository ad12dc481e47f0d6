package com.app.zonacourse.util

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.app.zonacourse.firebase.FirebaseService
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

class MyApp : Application(){
    val TOPIC = "/topics/myTopic2"

    override fun onCreate() {
        super.onCreate()
        // The channel is created at app start so "Channel1" exists before any notification is
        // posted to it.
        createNotificationChannel()
        // No init provider runs first under every host, so Firebase is set up here; it returns the
        // existing app where one was already made.
        FirebaseApp.initializeApp(this)
        // Every start of the process passes here (a push can wake the app without a screen), so the
        // token store is handed to FirebaseService here; logout clears only the session's file.
        FirebaseService.sharedPref = getSharedPreferences("sharedPref", Context.MODE_PRIVATE)
        // Every install subscribes to the same topic, so a topic message reaches all users.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = createChannelImportance(
                "Channel1",
                "Notification",
                "Notification for user"
            )
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannelImportance(idChannel: String, nameChannel: String, descriptionChannel: String)
            : NotificationChannel {
        // Once created, a channel's importance cannot be raised by the app, so this value is
        // effectively fixed per install.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(idChannel , nameChannel, importance)
        channel.apply {
            setShowBadge(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            description = descriptionChannel
        }
        return channel
    }
}
