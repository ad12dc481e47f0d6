/*
 * Shows in a list the question documents whose id_student matches the id this screen receives
 * under "id_user", ordered by the "time" field as the read requests. onCreate sets up the back
 * button, the adapter and its click listener before the first read. readAllQuestion then fills the
 * adapter from the Firestore result, and onResume repeats that read. Tapping a row passes the full
 * question model to DetailQuestionActivity.
 */
package com.app.zonacourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.adapter.AdapterItemQuestion
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityListQuestionBinding
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CallbackOnClickItem
import com.google.firebase.firestore.QuerySnapshot

class ActivityListQuestionFromAdmin : BaseView() {
    private lateinit var binding: ActivityListQuestionBinding
    private lateinit var adapter: AdapterItemQuestion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The click listener is attached once here, before any data arrives, so the rows from
        // every later read use this same listener.
        adapter = AdapterItemQuestion()
        binding.rvData.layoutManager = LinearLayoutManager(this)
        adapter.setClickListener(object : CallbackOnClickItem<QuestionModelFirestore> {
            override fun onClick(data: QuestionModelFirestore, position: Int) {
                val bundle = Bundle()
                // The whole model goes under "question" as a Serializable, so the detail page
                // receives every field mapped below in one object.
                bundle.putSerializable("question", data)
                goToPage(DetailQuestionActivity::class.java, bundle)
            }

            override fun onClickData(position: Int) {

            }

        })
        binding.rvData.adapter = adapter
        readAllQuestion()
    }

    // Loads only the questions asked by the student passed in "id_user"
    private fun readAllQuestion() {
        // With no extras at all, the safe call yields null and !! throws. With extras but no
        // "id_user" key, the given default is used instead.
        val idStudent = intent.extras?.getString("id_user", "")!!
        firestoreUtil.readAllDataOrderBy(
            "",
            BaseAppCompat.TABLE_QUESTION,
            "time",
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val list = ArrayList<QuestionModelFirestore>()
                    // Every question is fetched and then filtered here on the device, keeping the
                    // server order. A document that lacks a field gets the text "null" from
                    // toString; for example, a document with no "answer" key yields answer ==
                    // "null".
                    document?.forEach {
                        if (it.data["id_student"].toString() == idStudent) {
                            val model = QuestionModelFirestore()
                            model.id = it.id
                            model.nameMentor = it.data["name_mentor"].toString()
                            model.nameStudent = it.data["name_student"].toString()
                            model.question = it.data["question"].toString()
                            model.questionImage = it.data["question_image"].toString()
                            model.answerImage = it.data["answer_image"].toString()
                            model.answer = it.data["answer"].toString()
                            model.rate = it.data["rate"].toString()
                            model.time = it.data["time"].toString()
                            model.materi = it.data["materi"].toString()
                            list.add(model)
                        }
                    }
                    adapter.setData(list)
                }

                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }

    /**
     * onResume also runs right after onCreate, so the first launch reads twice. After that, it
     * refreshes the list each time the screen comes back, such as on return from the detail page.
     */
    override fun onResume() {
        super.onResume()
        readAllQuestion()
    }
}
