/*
 * Handles Firebase Cloud Messaging events. A refreshed registration token is saved under the
 * "token" key of the preferences held in the companion. An incoming data message raises a system
 * notification when its "body" field equals the session user's name, and its fields are logged in
 * every case. The companion's preferences must be assigned before tokens can be stored or read.
 */
package com.app.zonacourse.firebase

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import com.app.zonacourse.R
import com.app.zonacourse.util.SessionManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FirebaseService: FirebaseMessagingService() {
    companion object{
        /**
         * Shared by every instance and null until assigned; while null, setToken does nothing and
         * getToken returns null.
         */
        var sharedPref: SharedPreferences?= null
        fun getToken():String?{
            // Gives an empty string when preferences exist but no token has been saved yet.
            return sharedPref?.getString("token","")
        }
        fun setToken(value: String?){
            sharedPref?.edit()?.putString("token",value)?.apply()
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        setToken(newToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Only notify when the message body addresses the logged-in user by name
        if (message.data["body"]==SessionManager.getName(this)) {
            // Truncating the millisecond clock to Int gives each message its own id, so a new
            // notification does not replace an earlier one; the value may be negative.
            val id = System.currentTimeMillis().toInt()
            notify(this, id, message.data["title"] ?: "")
        }
        Log.d("message received ","--> "+message.data["title"])
        Log.d("message received ","--> "+message.data["body"])
        Log.d("message received ","--> "+message.data["key_1"])
    }

    private fun notify(context: Context, id: Int, title: String) {
        val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // On Android 8 and later the "Channel1" channel must already be registered for this
        // notification to be shown.
        val builder = NotificationCompat.Builder(context, "Channel1")
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(title)
            .setContentText("Segera cek aplikasi anda")
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setChannelId("Channel1")

        manager.notify(id, builder.build())
    }

    override fun onCreate() {}
}
