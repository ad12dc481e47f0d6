package com.app.zonacourse

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.zonacourse.firebase.RestClient
import com.app.zonacourse.util.SessionManager
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: each starts with an empty store and no session, as a fresh install. */
abstract class AppTest {
    val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun freshProcess() {
        FirebaseApp.clearInstancesForTest()
        RestClient.baseUrl = "http://127.0.0.1:1/"
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun put(collection: String, id: String, vararg fields: Pair<String, Any?>) {
        FirebaseFirestore.getInstance().collection(collection).document(id).set(mapOf(*fields))
    }

    fun docs(collection: String) =
        FirebaseFirestore.getInstance().collection(collection).get().result.map { it.data }

    fun session(id: String, name: String, type: Int) = SessionManager.setData(app, id, name, type)

    /** The texts of the visible views, as a person reads the screen. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of the screen's rvData, laid out. */
    fun rows(screen: Activity): List<View> {
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.rvData)
        val spec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 1000, 1000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The component the activity started last. */
    fun nextScreen(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className
}
