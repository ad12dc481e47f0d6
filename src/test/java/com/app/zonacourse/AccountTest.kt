/*
 * Robolectric tests of the account flow: choosing a role from the splash dialogs, registering a
 * student and a mentor, logging in per role, and logging out from the profile tab and the admin
 * dashboard. Each screen is built from the intent the one before it started. Navigation is
 * therefore checked along with the stored documents and the SessionManager values.
 */
package com.app.zonacourse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.fragment.FragmentProfile
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_ADMIN
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_CUSTOMER
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_MENTOR
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_ADMIN
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_MENTOR
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_STUDENT
import com.app.zonacourse.util.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 2-5 and 8: choose a role, register, log in, profile and logout. */
@RunWith(AndroidJUnit4::class)
class AccountTest : AppTest() {
    /**
     * Lazy, so one splash serves every choose call in a test.
     */
    private val splash by lazy { Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get() }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun Activity.fill(vararg f: Pair<Int, String>) = f.forEach { findViewById<EditText>(it.first).setText(it.second) }

    /** Taps Login or Register on the splash, then a role in the dialog; the intent it started. */
    private fun choose(start: Int, role: Int): Intent {
        splash.tap(start)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(role).performClick()
        // Choosing a role must close the dialog.
        assertFalse(dialog.isShowing)
        // Reading the next started intent removes it from Robolectric's queue, so each choose call
        // gets its own.
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * The login screen gets the typeUser extra the dialog really set, not one made here.
     */
    private fun login(role: Int, email: String, password: String) =
        Robolectric.buildActivity(LoginActivity::class.java, choose(R.id.tvStart, role)).setup().get()
            .apply { fill(R.id.etEmail to email, R.id.etPassword to password); tap(R.id.tvSubmit) }

    private fun users() = listOf(TABLE_CUSTOMER to "s1", TABLE_MENTOR to "m1", TABLE_ADMIN to "a1").forEach { (table, id) ->
        put(table, id, "id" to id, "name" to "N$id", "email" to "$id@x.id", "password" to "pw")
    }

    private fun assertLoggedOut(from: Activity) {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, next.component?.className)
        // Nonzero only when CLEAR_TASK was set, so nothing is left behind the splash.
        assertNotEquals(0, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals("", SessionManager.getId(app))
    }

    @Test
    fun chooseRole() {
        for ((role, type) in listOf(R.id.tvStudent to TYPE_STUDENT, R.id.tvTeacher to TYPE_MENTOR, R.id.tvAdmin to TYPE_ADMIN)) {
            val next = choose(R.id.tvStart, role)
            assertEquals(LoginActivity::class.java.name, next.component?.className)
            // Defaults to 0, not to the student type, so a missing extra fails here.
            assertEquals(type, next.getIntExtra("typeUser", 0))
        }
        assertEquals(RegisterStudentActivity::class.java.name, choose(R.id.tvRegister, R.id.tvStudent).component?.className)
        assertEquals(RegisterTeacherActivity::class.java.name, choose(R.id.tvRegister, R.id.tvTeacher).component?.className)
    }

    @Test
    fun registerStudent() {
        val screen = Robolectric.buildActivity(RegisterStudentActivity::class.java, choose(R.id.tvRegister, R.id.tvStudent)).setup().get()
        screen.fill(R.id.etName to "Ani", R.id.etEmail to "ani@x.id", R.id.etPassword to "pw1",
            R.id.etPhone to "0812", R.id.etInstitute to "ITB", R.id.etJurusan to "")
        // Jurusan is blank, so register returns before writing anything.
        screen.tap(R.id.tvSubmit)
        assertTrue(docs(TABLE_CUSTOMER).isEmpty())
        screen.fill(R.id.etJurusan to "Fisika")
        screen.tap(R.id.tvSubmit)
        // Exactly one document exists after the second tap.
        val user = docs(TABLE_CUSTOMER).single()
        val id = user["id"] as String
        // The document id equals the stored "id" field.
        assertTrue(FirebaseFirestore.getInstance().collection(TABLE_CUSTOMER).document(id).get().result.exists())
        // Key names come from the model's constants, e.g. no_handphone for the phone, with avatar
        // stored empty.
        assertEquals(mapOf("id" to id, "name" to "Ani", "email" to "ani@x.id", "password" to "pw1", "no_handphone" to "0812",
            "institute" to "ITB", "jurusan" to "Fisika", "avatar" to ""), user)
        // finish runs in the insert's success callback, so finishing shows the write succeeded.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun registerMentor() {
        val screen = Robolectric.buildActivity(RegisterTeacherActivity::class.java, choose(R.id.tvRegister, R.id.tvTeacher)).setup().get()
        screen.fill(R.id.etName to "Budi", R.id.etEmail to "budi@x.id", R.id.etPassword to "pw2", R.id.etPhone to "0813", R.id.etSkill to "Kimia")
        screen.tap(R.id.tvSubmit)
        val user = docs(TABLE_MENTOR).single()
        assertTrue((user["id"] as String).isNotEmpty())
        // The id is random, so it is left out of the comparison.
        assertEquals(mapOf("name" to "Budi", "email" to "budi@x.id", "password" to "pw2", "no_handphone" to "0813",
            "skill" to "Kimia", "avatar" to ""), user - "id")
    }

    @Test
    fun logIn() {
        users()
        // Right email, wrong password.
        val refused = login(R.id.tvStudent, "s1@x.id", "bad")
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast())
        // A refused login starts no screen and stores no session.
        assertNull(shadowOf(refused).nextStartedActivity)
        assertEquals("", SessionManager.getId(app))
        // Each row is a List<Any>, hence the cast of role below.
        for ((role, type, id) in listOf(listOf(R.id.tvStudent, TYPE_STUDENT, "s1"), listOf(R.id.tvTeacher, TYPE_MENTOR, "m1"),
                listOf(R.id.tvAdmin, TYPE_ADMIN, "a1"))) {
            val screen = login(role as Int, "$id@x.id", "pw")
            assertEquals((if (type == TYPE_ADMIN) AdminActivity::class.java else HomeActivity::class.java).name, nextScreen(screen))
            // Each login overwrites the session with that role's id, name and type.
            assertEquals(listOf(id, "N$id", type), listOf(SessionManager.getId(app), SessionManager.getName(app), SessionManager.getTypeUser(app)))
        }
    }

    // LoginActivity: only the chosen role's table is checked, so a mentor cannot log in as student or admin.
    @Test
    fun loginChecksOnlyTheChosenRole() {
        users()
        for (role in listOf(R.id.tvStudent, R.id.tvAdmin)) {
            // m1 exists only in the mentor table, so the student and admin searches find nothing.
            assertNull(shadowOf(login(role, "m1@x.id", "pw")).nextStartedActivity)
            assertEquals("", SessionManager.getId(app))
        }
    }

    @Test
    fun profileAndLogout() {
        session("s1", "Ani", TYPE_STUDENT)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        // Selecting the profile item must put FragmentProfile into R.id.content.
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.profile
        idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is FragmentProfile)
        assertEquals("Ani", home.findViewById<TextView>(R.id.tvName).text.toString())
        home.tap(R.id.tvLogout)
        assertLoggedOut(home)
        // A fresh admin session, since logout cleared the last one.
        session("a1", "Admin", TYPE_ADMIN)
        val admin = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        // The admin dashboard's own logout must end the same way.
        admin.tap(R.id.tvLogout)
        assertLoggedOut(admin)
    }
}
