/*
 * Seeds the store with a session, a subject list and question documents, then builds HomeActivity,
 * reads its counters and clicks its controls. The question total counts every document of the
 * user, rated or not, while the average takes only those with a rate. Documents of other users are
 * seeded to show they are left out. Each click is checked through the activity the home screen
 * started next.
 */
package com.app.zonacourse

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_MATERI
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_QUESTION
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_MENTOR
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_STUDENT
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Jobs 6 and 7: the home screen of a student and of a mentor. */
@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {

    /**
     * Idling after setup lets the Firestore task listeners queued on the main looper run before
     * any counter is read.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    private fun HomeActivity.shows(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun studentHomeCountsOwnQuestionsAndOpensAsking() {
        session("s1", "Sari", TYPE_STUDENT)
        // The subject list is one document whose collection, id and field all use the TABLE_MATERI
        // name.
        put(TABLE_MATERI, TABLE_MATERI, TABLE_MATERI to listOf("Math", "Physics", "Chem"))
        put(TABLE_QUESTION, "q1", "id_student" to "s1", "rate" to "4.0")
        put(TABLE_QUESTION, "q2", "id_student" to "s1", "rate" to "5.0")
        put(TABLE_QUESTION, "q3", "id_student" to "s1") // unrated: in the total, not the average
        put(TABLE_QUESTION, "q4", "id_student" to "s2", "rate" to "1.0") // another student's
        val home = home()
        assertEquals("Sari", home.shows(R.id.tvName))
        assertEquals("3", home.shows(R.id.tvQuestionTotal))
        // 4.5 is (4.0 + 5.0) / 2, because q3 has no rate and q4 belongs to s2.
        assertEquals("4.5", home.shows(R.id.tvAverageRate))

        val strip = rows(home)
        assertEquals(listOf("Math", "Physics", "Chem"), strip.map { (it as TextView).text.toString() })
        strip[1].performClick()
        val ask = shadowOf(home).nextStartedActivity
        assertEquals(AddQuestionActivity::class.java.name, ask.component?.className)
        // Tapping the second subject passes its position, 1, as the index extra.
        assertEquals(1, ask.getIntExtra("index", -1))

        home.findViewById<View>(R.id.tvAjukanPertanyaan).performClick()
        assertEquals(AddQuestionActivity::class.java.name, nextScreen(home))
        home.findViewById<View>(R.id.cvQuestion).performClick()
        assertEquals(ListQuestionActivity::class.java.name, nextScreen(home))
    }

    @Test
    fun mentorHomeCountsQuestionsSentToThem() {
        session("m1", "Budi", TYPE_MENTOR)
        put(TABLE_QUESTION, "q1", "id_student" to "s1", "id_mentor" to "m1", "rate" to "3.0")
        put(TABLE_QUESTION, "q2", "id_student" to "s2", "id_mentor" to "m1", "rate" to "4.0")
        put(TABLE_QUESTION, "q3", "id_student" to "s1", "id_mentor" to "m1")
        put(TABLE_QUESTION, "q4", "id_student" to "s1", "id_mentor" to "m2", "rate" to "1.0")
        val home = home()
        assertEquals("Budi", home.shows(R.id.tvName))
        assertEquals("3", home.shows(R.id.tvQuestionTotal))
        // q1 to q3 go to m1, so the total is 3; the two rated ones give (3.0 + 4.0) / 2 = 3.5, and
        // q4 with its 1.0 goes to m2.
        assertEquals("3.5", home.shows(R.id.tvAverageRate))
        home.findViewById<View>(R.id.cvQuestion).performClick()
        assertEquals(ListQuestionActivity::class.java.name, nextScreen(home))
    }

    // Rule of FragmentHome: with no rated question the average is "0", not NaN.
    @Test
    fun studentAverageIsZeroWhenNoneRated() {
        session("s1", "Sari", TYPE_STUDENT)
        put(TABLE_QUESTION, "q1", "id_student" to "s1")
        val home = home()
        assertEquals("1", home.shows(R.id.tvQuestionTotal))
        assertEquals("0", home.shows(R.id.tvAverageRate))
    }
}
