/*
 * Reads the launch intent from the package manager, so the activity built is whichever one the
 * manifest marks as launcher. One test reads the first screen's visible texts and checks the
 * notification channel. The other saves a session first and checks where the splash forwards an
 * admin and a mentor.
 */
package com.app.zonacourse

import android.app.NotificationManager
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.util.BaseAppCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Job 1: the app starts from the manifest's launcher, as its host starts it. */
@RunWith(AndroidJUnit4::class)
class AppStartTest : AppTest() {

    private fun launch(): SplashScreenActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherShowsTheSplash() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<android.app.Activity>(intent).onActivity { screen ->
            val shown = texts(screen.window.decorView)
            println("Screen ${screen.javaClass.simpleName}: $shown")
            assertTrue(shown.containsAll(listOf("Login", "Register")))
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        // The channel is expected right after launch, before any push, and PushTest looks for
        // posts on this same id.
        assertNotNull(manager.getNotificationChannel("Channel1"))
    }

    @Test
    fun savedSessionSkipsTheSplash() {
        session("a1", "Admin", BaseAppCompat.TYPE_ADMIN)
        val admin = launch()
        assertEquals(AdminActivity::class.java.name, nextScreen(admin))
        // For an admin the splash also finishes itself, so Back cannot lead to it.
        assertTrue(admin.isFinishing)
        session("m1", "Mentor", BaseAppCompat.TYPE_MENTOR)
        assertEquals(HomeActivity::class.java.name, nextScreen(launch()))
    }
}
