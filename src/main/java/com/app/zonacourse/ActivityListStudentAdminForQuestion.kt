/*
 * Lists every customer document as a student so that an admin can pick one and see that student's
 * questions. readAllData maps the customer table into UserModelFirestore objects and, once they
 * reach the adapter, installs a click listener. That listener opens ActivityListQuestionFromAdmin
 * with the tapped student's id under "id_user". That screen compares this key against each
 * question's id_student.
 */
package com.app.zonacourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.adapter.AdapterItemStudentQuestion
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityListMentorBinding
import com.app.zonacourse.model.UserModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CallbackOnClickItem
import com.google.firebase.firestore.QuerySnapshot

class ActivityListStudentAdminForQuestion : BaseView() {
    private lateinit var binding: ActivityListMentorBinding
    private val adapter = AdapterItemStudentQuestion(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListMentorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The mentor-list layout is reused with only the title changed; unlike
        // ActivityListStudent, tvPickMentor is not hidden here.
        binding.tvTitle.text = "List Siswa/Mahasiswa"
        binding.rvData.layoutManager = LinearLayoutManager(this@ActivityListStudentAdminForQuestion)
        binding.rvData.adapter = adapter
        readAllData()
    }

    private fun readAllData() {
        firestoreUtil.readAllData(
            "Loading...",
            BaseAppCompat.TABLE_CUSTOMER,
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val list = ArrayList<UserModelFirestore>()
                    document?.forEach {
                        val model = UserModelFirestore()
                        model.name = it.data["name"].toString()
                        // id is copied from the "id" field inside the document, not from the
                        // document's own key, and this value is what gets passed on when a row is
                        // tapped.
                        model.id = it.data["id"].toString()
                        model.noHp = it.data["no_handphone"].toString()
                        model.jurusan = it.data["jurusan"].toString()
                        model.institute = it.data["institute"].toString()
                        model.avatar = it.data["avatar"].toString()
                        model.email = it.data["email"].toString()
                        list.add(model)
                    }
                    adapter.setData(list)
                    adapter.notifyDataSetChanged()
                    // The listener is installed only after a successful read, so no listener is
                    // set on the adapter before the data arrives.
                    adapter.setClickListener(object :
                        CallbackOnClickItem<UserModelFirestore> {
                        override fun onClick(data: UserModelFirestore, position: Int) {
                            val bundle = Bundle()
                            // This key must stay the one ActivityListQuestionFromAdmin reads; with
                            // a different key, that screen would not receive this id.
                            bundle.putString("id_user", data.id)
                            goToPage(ActivityListQuestionFromAdmin::class.java, bundle)
                        }

                        override fun onClickData(position: Int) {

                        }

                    })
                }

                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }
}
