/*
 * Builds FirebaseService under Robolectric, calls onMessageReceived with RemoteMessages made from
 * a plain data Bundle and reads what the shadow NotificationManager recorded. A message naming
 * someone else must post nothing, and the one naming the session's user must post exactly one
 * notification on Channel1 carrying the sent title. onNewToken is then called directly and the
 * token is read back through FirebaseService.getToken.
 */
package com.app.zonacourse

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.firebase.FirebaseService
import com.app.zonacourse.util.BaseAppCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 17: a push notifies only the user whose name is the message body; a new token is kept. */
@RunWith(AndroidJUnit4::class)
class PushTest : AppTest() {
    @Test
    fun pushForTheUserPostsOnChannel1() {
        session("s1", "Ani", BaseAppCompat.TYPE_STUDENT)
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun receive(body: String) = service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Pertanyaan baru"); putString("body", body); putString("key_1", "q1")
        }))
        receive("Budi")
        assertTrue(posted.allNotifications.isEmpty())
        receive("Ani")
        // single() fails on zero or several, so this proves exactly one post in all.
        val shown = posted.allNotifications.single()
        assertEquals("Channel1", shown.channelId)
        assertEquals("Pertanyaan baru", shown.extras.getString(Notification.EXTRA_TITLE))
        service.onNewToken("token-1")
        assertEquals("token-1", FirebaseService.getToken())
    }
}
