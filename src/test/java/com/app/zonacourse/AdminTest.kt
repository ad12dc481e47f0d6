/*
 * Robolectric tests of the admin dashboard and the screens it opens: materi editing, the mentor
 * list with its detail pop-up, the student lists and one student's questions. They also cover the
 * mentor pick a student makes while asking a question. Data is seeded as Firestore documents, and
 * results are read from rendered rows, the latest dialog and the stored documents. Averages count
 * only questions whose rate is not null, and show "0" when none is rated.
 */
package com.app.zonacourse

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.adapter.AdapterItemStudent
import com.app.zonacourse.adapter.AdapterItemStudentQuestion
import com.app.zonacourse.adapter.AdapterMentor
import com.app.zonacourse.model.MentorModalFirestore
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.model.UserModelFirestore
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_ADMIN
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_STUDENT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 12-16: the admin's dashboard and the screens it opens, plus the mentor list a student picks from. */
@RunWith(AndroidJUnit4::class)
class AdminTest : AppTest() {

    private fun admin(): AdminActivity {
        // The admin session is saved before the dashboard is built.
        session("a1", "Admin", TYPE_ADMIN)
        return Robolectric.buildActivity(AdminActivity::class.java).setup().get().also { idle() }
    }

    /** Taps [v] in [from] and builds the screen it starts from the started intent. */
    private inline fun <reified T : Activity> tapTo(from: Activity, v: View): T {
        v.performClick()
        idle()
        val next = shadowOf(from).nextStartedActivity
        // The click must start T; T is then built from that very intent, so its extras arrive.
        assertEquals(T::class.java.name, next.component?.className)
        return Robolectric.buildActivity(T::class.java, next).setup().get().also { idle() }
    }

    /**
     * Builds a fresh admin dashboard and opens the screen under id.
     */
    private inline fun <reified T : Activity> fromAdmin(id: Int): T = admin().let { tapTo(it, it.v(id)) }

    private fun Activity.v(id: Int): View = findViewById(id)

    private fun View.v(id: Int): View = findViewById(id)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun List<View>.text(id: Int) = map { it.findViewById<TextView>(id).text.toString() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The root view of the latest dialog, where the detail pop-ups show their fields.
     */
    private fun pop(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * A null rate leaves the question unrated; time, a string, orders a student's question list.
     */
    private fun question(id: String, student: String, mentor: String, rate: String?, time: String = "1") =
        put("question", id, "id_student" to student, "id_mentor" to mentor, "question" to "Q $id",
            "time" to time, "rate" to rate)

    private fun students() {
        // The document ids differ from the "id" fields the questions refer to.
        put("customer", "c1", "id" to "s1", "name" to "Ani", "institute" to "UI", "jurusan" to "TI")
        put("customer", "c2", "id" to "s2", "name" to "Bob", "institute" to "ITB", "jurusan" to "SI")
        // s1 asks once and s2 twice, all of m1; q2 is the only unrated one.
        question("q1", "s1", "m1", "4.0", "30")
        question("q2", "s2", "m1", null, "20")
        question("q3", "s2", "m1", "5.0", "10")
    }

    @Test
    fun job12_dashboardShowsMateriTotalsAndAverageOfRatedOnly() {
        put("materi", "materi", "materi" to listOf("Math", "Physics"))
        students()
        put("mentor", "m1", "name" to "Budi")
        put("mentor", "m2", "name" to "Sari")
        put("customer", "c3", "id" to "s3", "name" to "Cici")
        val a = admin()
        // The materi rows show the stored list in order.
        assertEquals(listOf("Math", "Physics"), rows(a).text(R.id.tvTitle))
        // All three questions count; the average uses q1 and q3: (4.0 + 5.0) / 2 = 4.5.
        assertEquals("3", a.text(R.id.tvQuestionTotal))
        assertEquals("4.5", a.text(R.id.tvAverageRate)) // q2 is unrated
        assertEquals("2", a.text(R.id.tvMentorTotal))
        // c1, c2 and c3 make three students.
        assertEquals("3", a.text(R.id.tvStudentTotal))
        mapOf(
            R.id.cvMentor to ListMentorActivity::class.java, R.id.cvStudent to ActivityListStudent::class.java,
            R.id.tvEdit to EditMateriActivity::class.java,
            R.id.cvQuestion to ActivityListStudentAdminForQuestion::class.java
        ).forEach { (id, cls) ->
            a.v(id).performClick()
            // Each tile must start its own screen.
            assertEquals(cls.name, nextScreen(a))
        }
    }

    @Test
    fun dashboardAverageIsZeroWhenNothingRated() {
        question("q1", "s1", "m1", null)
        val a = admin()
        assertEquals("1" to "0", a.text(R.id.tvQuestionTotal) to a.text(R.id.tvAverageRate))
    }

    @Test
    fun job13_editMateriAddsDeletesAndSavesTheWholeList() {
        put("materi", "materi", "materi" to listOf("Math", "Physics"))
        val edit = fromAdmin<EditMateriActivity>(R.id.tvEdit)
        // The editor opens with the stored list.
        assertEquals(listOf("Math", "Physics"), rows(edit).text(R.id.tvTitle))
        val input = edit.findViewById<EditText>(R.id.etInput)
        edit.v(R.id.ivAdd).performClick() // empty
        // An empty input is refused with an error on the field.
        assertNotNull(input.error)
        input.setText("Physics") // duplicate
        // A name already listed is not added again.
        edit.v(R.id.ivAdd).performClick()
        input.setText("Chemistry")
        edit.v(R.id.ivAdd).performClick()
        assertEquals(listOf("Chemistry", "Math", "Physics"), rows(edit).text(R.id.tvTitle))
        // Row 1 is Math; deleting it changes only the screen until Save.
        rows(edit)[1].v(R.id.ivDelete).performClick()
        assertEquals(listOf("Chemistry", "Physics"), rows(edit).text(R.id.tvTitle))
        assertEquals(listOf("Math", "Physics"), docs("materi")[0]["materi"]) // nothing written yet
        edit.v(R.id.tvSave).performClick()
        idle()
        // Save replaces the stored list with the edited one.
        assertEquals(listOf(mapOf("materi" to listOf("Chemistry", "Physics"))), docs("materi"))
    }

    @Test
    fun job14_mentorListDetailAndStudentPick() {
        put("mentor", "m1", "id" to "m1", "name" to "Budi", "no_handphone" to "0811")
        put("mentor", "m2", "id" to "m2", "name" to "Sari", "no_handphone" to "0822")
        // m1 has three questions, two rated, averaging (4.0 + 5.0) / 2 = 4.5; m2 has one, rated
        // 1.0.
        question("q1", "s1", "m1", "4.0")
        question("q2", "s1", "m1", null)
        question("q3", "s1", "m1", "5.0")
        question("q4", "s1", "m2", "1.0")
        // A student picks a mentor while asking a question.
        session("s1", "Ani", TYPE_STUDENT)
        // The student's question screen is where the pick starts.
        val ask = Robolectric.buildActivity(AddQuestionActivity::class.java).setup().get()
        ask.v(R.id.tvMentor).performClick()
        val started = shadowOf(ask).nextStartedActivityForResult
        // Built from the for-result intent, the list acts as a picker: phone hidden, and a row tap
        // answers.
        val list = Robolectric.buildActivity(ListMentorActivity::class.java, started.intent).setup().get()
        assertEquals(listOf("Budi", "Sari"), rows(list).text(R.id.tvName))
        rows(list)[0].v(R.id.tvDetail).performClick()
        idle()
        // All three of m1's questions count, but only the two rated enter the average.
        assertEquals(listOf("Budi", "3", "4.5"), listOf(R.id.tvName, R.id.tvQuestionTotal, R.id.tvNilai).map { pop().text(it) })
        // A student sees neither the phone nor its title.
        assertEquals(View.GONE, pop().v(R.id.tvNoPhone).visibility)
        assertEquals(View.GONE, pop().v(R.id.tvTitlePhone).visibility)
        rows(list)[1].performClick()
        val back = shadowOf(list)
        // A picked row answers RESULT_OK with the mentor's name and id, then finishes the list.
        assertEquals(Activity.RESULT_OK, back.resultCode)
        assertEquals("Sari" to "m2", back.resultIntent.getStringExtra("mentor") to back.resultIntent.getStringExtra("id"))
        assertTrue(list.isFinishing)
        // Handing that result back stores the picked id in the question being asked.
        shadowOf(ask).receiveResult(started.intent, back.resultCode, back.resultIntent)
        assertEquals("m2", ask.dataQuestion["id_mentor"])
        // The admin sees the phone and a row tap picks nothing.
        val adminList = fromAdmin<ListMentorActivity>(R.id.cvMentor)
        rows(adminList)[1].v(R.id.tvDetail).performClick()
        idle()
        assertEquals(View.VISIBLE, pop().v(R.id.tvNoPhone).visibility)
        assertEquals("0822", pop().text(R.id.tvNoPhone))
        // m2's one question, rated 1.0, is its whole average.
        assertEquals("1.0", pop().text(R.id.tvNilai))
        rows(adminList)[1].performClick()
        // Still open: the admin's tap answered nothing.
        assertFalse(adminList.isFinishing)
    }

    @Test
    fun mentorDetailAverageIsZeroWhenNothingRated() {
        put("mentor", "m1", "id" to "m1", "name" to "Budi")
        question("q1", "s1", "m1", null)
        val list = fromAdmin<ListMentorActivity>(R.id.cvMentor)
        rows(list)[0].v(R.id.tvDetail).performClick()
        idle()
        assertEquals("1" to "0", pop().text(R.id.tvQuestionTotal) to pop().text(R.id.tvNilai))
    }

    // Rule of the three avatar lists: a row bound again to someone without an avatar drops the
    // picture it showed before.
    @Test
    fun reboundRowWithoutAvatarDropsTheEarlierPicture() {
        // Each adapter gets one model with every field null, so its row has no avatar.
        val adapters = listOf(
            AdapterMentor(app).apply { setData(arrayListOf(MentorModalFirestore())) },
            AdapterItemStudent(app).apply { setData(arrayListOf(UserModelFirestore())) },
            AdapterItemStudentQuestion(app).apply { setData(arrayListOf(UserModelFirestore())) })
        @Suppress("UNCHECKED_CAST")
        for (adapter in adapters as List<RecyclerView.Adapter<RecyclerView.ViewHolder>>) {
            // createViewHolder and bindViewHolder are RecyclerView's public wrappers around the
            // adapter's own create and bind.
            val row = adapter.createViewHolder(FrameLayout(app), 0)
            val image = row.itemView.findViewById<ImageView>(R.id.ivImage)
            val earlier = ColorDrawable(Color.RED)
            image.setImageDrawable(earlier)
            // Binding position 0 loads the null-avatar model into the row.
            adapter.bindViewHolder(row, 0)
            // Any drawable but the planted one passes; the test only requires the old picture
            // gone.
            assertNotSame(earlier, image.drawable)
        }
    }

    @Test
    fun job15_studentListAndDetailCountsTheirQuestions() {
        students()
        val list = fromAdmin<ActivityListStudent>(R.id.cvStudent)
        val shown = rows(list)
        // Institute and jurusan come from the same customer documents as the names.
        assertEquals(listOf("Ani", "Bob"), shown.text(R.id.tvName))
        assertEquals(listOf("UI", "ITB"), shown.text(R.id.tvInstitue))
        assertEquals(listOf("TI", "SI"), shown.text(R.id.tvJurusan))
        shown[1].v(R.id.tvDetail).performClick()
        idle()
        // Questions are matched on the student's "id" field, s2, not the document id c2, so Bob
        // has q2 and q3.
        assertEquals("Bob" to "2", pop().text(R.id.tvName) to pop().text(R.id.tvQuestionTotal))
        shown[0].v(R.id.tvDetail).performClick()
        idle()
        // Ani, s1, has only q1.
        assertEquals("Ani" to "1", pop().text(R.id.tvName) to pop().text(R.id.tvQuestionTotal))
    }

    @Test
    fun job16_adminOpensOneStudentsQuestions() {
        students()
        val pick = fromAdmin<ActivityListStudentAdminForQuestion>(R.id.cvQuestion)
        // Row 1 is Bob; its question button opens a list of s2's questions only.
        val list = tapTo<ActivityListQuestionFromAdmin>(pick, rows(pick)[1].v(R.id.tvQuestion))
        assertEquals(listOf("Q q3", "Q q2"), rows(list).text(R.id.tvQuestion)) // by time
        // Row 1 is q2, time "20"; the detail gets the question as a Serializable extra.
        rows(list)[1].performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(DetailQuestionActivity::class.java.name, detail.component?.className)
        assertEquals("Q q2", (detail.getSerializableExtra("question") as QuestionModelFirestore).question)
    }
}
