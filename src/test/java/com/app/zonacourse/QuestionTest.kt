/*
 * Drives AddQuestionActivity, ListQuestionActivity and DetailQuestionActivity by clicks, with
 * Firestore seeded and read back through the AppTest helpers. Each test points RestClient at its
 * own MockWebServer, and pushedTo reads the one request sent there to learn whose name the push
 * was for. A screen opened from another is built from the intent its shadow says was started, so
 * extras pass as they would in real navigation. Photo tests answer the picker with a cache file,
 * then delete the storage folder mid-submit to reach the failure path.
 */
package com.app.zonacourse

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.zonacourse.firebase.RestClient
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_MATERI
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_MENTOR
import com.app.zonacourse.util.BaseAppCompat.Companion.TABLE_QUESTION
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_ADMIN
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_MENTOR
import com.app.zonacourse.util.BaseAppCompat.Companion.TYPE_STUDENT
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Jobs 9 to 11: ask a question, list one's questions, answer and rate. */
@RunWith(AndroidJUnit4::class)
class QuestionTest : AppTest() {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and request
     * queue.
     */
    private val fcm = MockWebServer()

    @Before
    fun startFcm() {
        // One empty 200 reply is queued, matching the single push a test expects.
        fcm.enqueue(MockResponse())
        fcm.start()
        // Set before any screen is built so the app's sends reach this server; AppTest resets it
        // after each test.
        RestClient.baseUrl = fcm.url("/").toString()
    }

    @After
    fun stopFcm() = fcm.shutdown()

    /** The FCM message the app POSTed; gives its data.body, the addressee's name. */
    private fun pushedTo(): String {
        // takeRequest gives null after five seconds without a request, and !! then fails the test.
        val request = fcm.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/fcm/send", request.path)
        assertTrue(request.getHeader("Authorization").startsWith("key="))
        val json = JSONObject(request.body.readUtf8())
        assertEquals("/topics/myTopic2", json.getString("to"))
        assertTrue(json.getJSONObject("data").getString("title").isNotEmpty())
        return json.getJSONObject("data").getString("body")
    }

    /**
     * The question text equals the id, so a row's text tells which document it shows. Extra pairs
     * come last, and because mapOf keeps the last value for a key, they can override a default.
     */
    private fun ask(id: String, student: String, mentor: String, time: String, vararg more: Pair<String, Any?>) =
        put(TABLE_QUESTION, id, "id_student" to student, "name_student" to "Sari", "id_mentor" to mentor,
            "name_mentor" to "Budi", "question" to id, "materi" to "Math", "time" to time, *more)

    private fun list(): ListQuestionActivity =
        Robolectric.buildActivity(ListQuestionActivity::class.java).setup().get().also { idle() }

    private fun ListQuestionActivity.shown(): List<String> =
        rows(this).map { it.findViewById<TextView>(R.id.tvQuestion).text.toString() }

    /** The detail screen as the list screen opens it on a tap of the first row. */
    private fun detail(): DetailQuestionActivity {
        val list = list()
        rows(list)[0].performClick()
        // The started intent carries the tapped question, so the detail screen gets the same
        // extras a real tap would give it.
        val open = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(DetailQuestionActivity::class.java, open).setup().get().also { idle() }
    }

    /** Grants the picture permission, taps the photo button and hands a picked file back. */
    private fun pickPhoto(screen: Activity): File {
        // Granted first, so the tap is expected to open the picker at once with request code 100
        // rather than ask for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        screen.findViewById<View>(R.id.tvPhoto).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(100, picker.requestCode)
        val photo = File(app.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // A file Uri to the cache file plays the picked image; its four bytes are later compared
        // with the stored copy.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return photo
    }

    /** Taps submit; the photo is stored, then lost before its download URL is asked for. */
    private fun submitLosingThePhoto(screen: Activity) {
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        // The order matters: the upload runs on the click, while the download URL is only asked
        // for once the looper idles, so deleting here makes that later step fail.
        File(app.filesDir, "firebase-storage").deleteRecursively()
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed "))
    }

    private fun assertGone(screen: Activity, vararg ids: Int) =
        ids.forEach { assertEquals(View.GONE, screen.findViewById<View>(it).visibility) }

    @Test
    fun studentAsksMentorWithPhoto() {
        session("s1", "Sari", TYPE_STUDENT)
        put(TABLE_MATERI, TABLE_MATERI, TABLE_MATERI to listOf("Math", "Physics"))
        put(TABLE_MENTOR, "m1", "id" to "m1", "name" to "Budi", "skill" to "Physics")
        val start = Intent(app, AddQuestionActivity::class.java).putExtra("index", 1)
        val ask = Robolectric.buildActivity(AddQuestionActivity::class.java, start).setup().get()
        idle()
        val submit = ask.findViewById<View>(R.id.tvSubmit)
        submit.performClick()
        idle()
        assertEquals("Pilih Mentor terlebih dahulu ya!", ShadowToast.getTextOfLatestToast())

        ask.findViewById<View>(R.id.tvMentor).performClick()
        val pick = shadowOf(ask).nextStartedActivityForResult
        assertEquals(200, pick.requestCode)
        assertEquals(TYPE_MENTOR, pick.intent.getIntExtra("type", 0))
        val mentors = Robolectric.buildActivity(ListMentorActivity::class.java, pick.intent).setup().get()
        idle()
        rows(mentors)[0].performClick()
        assertTrue(mentors.isFinishing)
        // The picker's result code and intent are replayed into the asking screen, as the system
        // would deliver them.
        shadowOf(ask).receiveResult(pick.intent, shadowOf(mentors).resultCode, shadowOf(mentors).resultIntent)
        submit.performClick() // no question text yet
        idle()
        assertTrue(docs(TABLE_QUESTION).isEmpty())

        val photo = pickPhoto(ask)
        ask.findViewById<EditText>(R.id.etQuestion).setText("Why?")
        submitLosingThePhoto(ask)
        assertTrue(docs(TABLE_QUESTION).isEmpty())
        // Taken after the failed attempt, so the stored time can only come from this submit.
        val before = System.currentTimeMillis()
        submit.performClick()
        idle()

        val stored = docs(TABLE_QUESTION).single()
        assertEquals(mapOf("id_student" to "s1", "name_student" to "Sari", "id_mentor" to "m1",
            "name_mentor" to "Budi", "question" to "Why?", "materi" to "Physics"),
            stored - setOf("time", "question_image"))
        assertTrue(stored["time"].toString().toLong() in before..System.currentTimeMillis())
        val copy = File(Uri.parse(stored["question_image"].toString()).path!!)
        assertNotEquals(photo, copy)
        // The stored image is a different file with the same four bytes, so the app is expected to
        // copy the pick rather than keep its Uri.
        assertArrayEquals(photo.readBytes(), copy.readBytes())
        assertTrue(ask.isFinishing)
        // A new question's push is addressed to the mentor by name.
        assertEquals("Budi", pushedTo())
    }

    @Test
    fun listShowsEachRoleItsQuestionsByTimeAndOpensOne() {
        ask("qC", "s1", "m1", "300")
        ask("qA", "s1", "m1", "100")
        ask("qB", "s2", "m1", "200")
        // Times are strings here, so they sort as text: "050" comes before "100", which puts qD
        // first for the admin.
        ask("qD", "s2", "m2", "050")
        session("s1", "Sari", TYPE_STUDENT)
        val list = list()
        assertEquals(listOf("qA", "qC"), list.shown())
        rows(list)[1].performClick()
        val open = shadowOf(list).nextStartedActivity
        assertEquals(DetailQuestionActivity::class.java.name, open.component?.className)
        assertEquals("qC", (open.getSerializableExtra("question") as QuestionModelFirestore).question)

        // Rule of ListQuestionActivity: a mentor sees the questions sent to them, an admin all.
        session("m1", "Budi", TYPE_MENTOR)
        // m1 receives qA, qB and qC, at 100, 200 and 300; qD belongs to m2.
        assertEquals(listOf("qA", "qB", "qC"), list().shown())
        session("a1", "Admin", TYPE_ADMIN)
        assertEquals(listOf("qD", "qA", "qB", "qC"), list().shown())
    }

    @Test
    fun mentorAnswersThenStudentRates() {
        ask("q1", "s1", "m1", "100")
        session("m1", "Budi", TYPE_MENTOR)
        val mentor = detail()
        assertEquals(View.VISIBLE, mentor.findViewById<View>(R.id.etAnswer).visibility)
        mentor.findViewById<View>(R.id.tvSubmit).performClick() // empty answer
        idle()
        // An empty answer writes nothing, so the document still lacks the answer field.
        assertNull(docs(TABLE_QUESTION).single()["answer"])
        mentor.findViewById<EditText>(R.id.etAnswer).setText("Use F=ma")
        mentor.findViewById<View>(R.id.tvSubmit).performClick()
        idle()
        val answered = docs(TABLE_QUESTION).single()
        assertEquals("Use F=ma", answered["answer"])
        // With no photo the answer image is saved as an empty string, not left out.
        assertEquals("", answered["answer_image"])
        assertEquals("Sari", pushedTo())

        session("s1", "Sari", TYPE_STUDENT)
        val student = detail()
        val rate = student.findViewById<View>(R.id.tvRate)
        assertEquals(View.VISIBLE, rate.visibility)
        rate.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        dialog.findViewById<View>(R.id.tvOkay).performClick()
        idle()
        // The rating is saved as the text of a Float, so 4f becomes "4.0".
        assertEquals("4.0", docs(TABLE_QUESTION).single()["rate"])
    }

    // Rules of DetailQuestionActivity.
    @Test
    fun ratedQuestionLeavesMentorNoAnswerBoxAndNoRate() {
        ask("q1", "s1", "m1", "100", "answer" to "Yes", "rate" to "4.0")
        session("m1", "Budi", TYPE_MENTOR)
        assertGone(detail(), R.id.etAnswer, R.id.tvSubmit, R.id.tvRate)
    }

    @Test
    fun answerPhotoWithoutDownloadUrlSavesNothing() {
        ask("q1", "s1", "m1", "100")
        session("m1", "Budi", TYPE_MENTOR)
        val mentor = detail()
        pickPhoto(mentor)
        mentor.findViewById<EditText>(R.id.etAnswer).setText("Use F=ma")
        submitLosingThePhoto(mentor)
        assertNull(docs(TABLE_QUESTION).single()["answer"])
    }

    @Test
    fun studentNeverAnswersAndRatesOnlyAnAnswer() {
        ask("q1", "s1", "m1", "100")
        session("s1", "Sari", TYPE_STUDENT)
        assertGone(detail(), R.id.etAnswer, R.id.tvSubmit, R.id.tvRate)
    }
}
