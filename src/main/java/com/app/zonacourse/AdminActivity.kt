/*
 * Admin dashboard screen. On creation it wires the navigation cards and logout, then starts four
 * independent Firestore reads. Each read's callback fills its own part of the layout: the material
 * list in a horizontal RecyclerView, the question count with the average rate, the mentor count
 * and the student count. The reads run in no fixed order, so each label appears whenever its own
 * callback returns. Only the material list is read again in onResume, so the counts stay as they
 * were loaded at creation.
 */
package com.app.zonacourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.zonacourse.adapter.AdapterItem
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityAdminBinding
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.SessionManager
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class AdminActivity : BaseView() {


    private lateinit var binding: ActivityAdminBinding
    /**
     * Shared by readAllData and the RecyclerView. It is created in onCreate before any read
     * starts, so the callbacks always find it initialized.
     */
    private lateinit var adapter: AdapterItem


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cvMentor.setOnClickListener { goToPage(ListMentorActivity::class.java) }
        binding.cvStudent.setOnClickListener { goToPage(ActivityListStudent::class.java) }
        binding.tvEdit.setOnClickListener { goToPage(EditMateriActivity::class.java) }
        binding.cvQuestion.setOnClickListener { goToPage(ActivityListStudentAdminForQuestion::class.java) }
        adapter = AdapterItem()
        binding.rvData.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvData.adapter = adapter
        // Session data is cleared before leaving, and the previous screens are dropped so the back
        // button cannot return to this admin screen.
        binding.tvLogout.setOnClickListener {
            SessionManager.clearData(this)
            goToPageAndClearPrevious(SplashScreenActivity::class.java)
        }
        readAllData()
        readAllQuestion()
        readAllDataMentor()
        readAllDataStudent()
    }


    /**
     * Reads the single document whose id and field key are both TABLE_MATERI. That field holds the
     * list of material names, which replaces the adapter contents. If the document does not exist,
     * nothing changes.
     */
    private fun readAllData() {
        firestoreUtil
            .readDataByDocumentId(
                "Loading...",
                BaseAppCompat.TABLE_MATERI,
                BaseAppCompat.TABLE_MATERI,
                true,
                object : CallbackFireStore.ReadDocumentData {
                    override fun onSuccessReadData(document: DocumentSnapshot?) {
                        if (document!!.exists()) {
                            val data: ArrayList<String> = document.data?.get(BaseAppCompat.TABLE_MATERI) as ArrayList<String>
                            adapter.setData(data)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    override fun onFailedReadData(message: String) {
                        showToast(message)
                    }

                })
    }

    /**
     * Counts every question document but averages only those with a non-empty rate. For example,
     * three documents with rates "4", "5" and empty give a total of 3 and an average of 9.0 / 2 =
     * 4.5.
     */
    private fun readAllQuestion() {
        firestoreUtil
            .readAllData(
                BaseAppCompat.TABLE_QUESTION,
                object : CallbackFireStore.ReadData {
                    override fun onSuccessReadData(document: QuerySnapshot?) {
                        var tempRate = 0.0
                        var counter = 0
                        val list = ArrayList<QuestionModelFirestore>()
                        if (document != null) {
                            for (document in document) {
                                val model = QuestionModelFirestore()
                                model.nameMentor = document.data["name_mentor"].toString()
                                list.add(model)
                                val rate = document.data["rate"].toString()
                                if (!checkIsEmptyOrNull(rate)) {
                                    tempRate += rate.toFloat()
                                    counter++
                                }
                                // Recomputed and written on every pass through the loop, so the
                                // last pass leaves the final count and average. With an empty
                                // snapshot the labels keep their layout text.
                                val totalRate: Double = tempRate / counter
                                // With no rated question yet this is 0.0 / 0 = NaN, shown as "0".
                                binding.tvAverageRate.text = if (totalRate.isNaN()) "0" else String.format("%.1f", totalRate)
                                binding.tvQuestionTotal.setText(list.size.toString())
                            }
                        }
                    }

                    override fun onFailedReadData(message: String) {
                        showToast(message)
                    }
                })
    }

    /**
     * Only the number of mentor documents is shown, and the collected names serve just for
     * counting. A null snapshot shows 0.
     */
    private fun readAllDataMentor() {
        firestoreUtil
            .readAllData(BaseAppCompat.TABLE_MENTOR, object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val list = ArrayList<String>()
                    if (document != null) for (document in document) {
                        list.add(document.data["name"].toString())
                    }
                    binding.tvMentorTotal.text = list.size.toString()
                }

                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }

    /**
     * Same counting as for mentors, done over the customer collection and written to the student
     * total.
     */
    private fun readAllDataStudent() {
        firestoreUtil
            .readAllData(BaseAppCompat.TABLE_CUSTOMER, object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val list = ArrayList<String>()
                    if (document != null) for (document in document) {
                        list.add(document.data["name"].toString())
                    }
                    binding.tvStudentTotal.text = list.size.toString()
                }

                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }

    /**
     * Re-reads the material list so that edits saved in EditMateriActivity appear on return. On
     * first launch this runs right after the read in onCreate, so the list loads twice.
     */
    override fun onResume() {
        super.onResume()
        readAllData()
    }
}
