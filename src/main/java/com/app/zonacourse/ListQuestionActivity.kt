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
import com.app.zonacourse.util.SessionManager
import com.google.firebase.firestore.QuerySnapshot

class ListQuestionActivity : BaseView() {

    private lateinit var binding: ActivityListQuestionBinding
    private lateinit var adapter: AdapterItemQuestion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        adapter = AdapterItemQuestion()
        binding.rvData.layoutManager = LinearLayoutManager(this)
        adapter.setClickListener(object : CallbackOnClickItem<QuestionModelFirestore> {
            override fun onClickData(position: Int) {
            }

            override fun onClick(data: QuestionModelFirestore, position: Int) {
                val bundle = Bundle()
                // The whole item goes to the detail screen.
                bundle.putSerializable("question", data)
                goToPage(DetailQuestionActivity::class.java, bundle)
            }
        })

        binding.rvData.adapter = adapter
        readAllQuestion()
    }

    private fun readAllQuestion() {
        // Only the session's own questions leave the server (all of them for an admin): students
        // own them through id_student, everyone else through id_mentor. They are sorted here by
        // the "time" field, and one without it is left out. The empty message is passed as the
        // loading text.
        val owner = when (SessionManager.getTypeUser(this)) {
            BaseAppCompat.TYPE_ADMIN -> null
            BaseAppCompat.TYPE_STUDENT -> "id_student"
            else -> "id_mentor"
        }
        firestoreUtil.readDataWhere("", BaseAppCompat.TABLE_QUESTION, owner, SessionManager.getId(this),
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val parsingData = arrayListOf<QuestionModelFirestore>()
                    document?.filter { it.data.containsKey("time") }?.sortedBy { it.data["time"].toString() }?.forEach { doc ->
                        val item = QuestionModelFirestore()
                        // The owner field is compared as text with the session id; admins (no
                        // owner field) skip the check and see every question.
                        if (owner == null || doc.data[owner].toString() == SessionManager.getId(this@ListQuestionActivity)) {
                            // The document's own key is the item id, not a stored field. The
                            // detail screen receives it through the bundle.
                            item.id = doc.id
                            item.nameMentor = doc.data["name_mentor"].toString()
                            item.nameStudent = doc.data["name_student"].toString()
                            item.question = doc.data["question"].toString()
                            item.questionImage = doc.data["question_image"].toString()
                            item.answerImage = doc.data["answer_image"].toString()
                            item.answer = doc.data["answer"].toString()
                            item.rate = doc.data["rate"].toString()
                            item.time = doc.data["time"].toString()
                            item.materi = doc.data["materi"].toString()

                            parsingData.add(item)
                        }
                    }

                    adapter.setData(parsingData)
                }

                override fun onFailedReadData(message: String) {
                    showToast(fbMessage = message)
                }
            }
        )
    }

    /**
     * Reloads whenever the screen returns to the foreground, so the list reflects the table after
     * coming back from the detail screen.
     */
    override fun onResume() {
        super.onResume()
        readAllQuestion()
    }

}
