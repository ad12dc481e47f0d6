/*
 * Lists every customer document as a student and, when a row is tapped, counts that student's
 * questions and shows a detail pop-up. readAllData maps the customer table into UserModelFirestore
 * objects, gives them to the adapter and only then installs a click listener that closes over that
 * same list. A tap calls readAllQuestionStudent, whose success handler writes totalQuestion onto
 * the tapped model and then calls showDetailStudent. The dialog therefore appears only after the
 * count read succeeds. The mentor-list layout is reused with its mentor-picking label hidden.
 */
package com.app.zonacourse

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.adapter.AdapterItemStudent
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityListMentorBinding
import com.app.zonacourse.databinding.PopUpDetailStudentBinding
import com.app.zonacourse.model.UserModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CallbackOnClickItem
import com.bumptech.glide.Glide
import com.google.firebase.firestore.QuerySnapshot

class ActivityListStudent : BaseView() {
    private lateinit var binding: ActivityListMentorBinding
    private val adapter = AdapterItemStudent(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListMentorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideView(binding.tvPickMentor)

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.tvTitle.text = "List Siswa/Mahasiswa"
        binding.rvData.layoutManager = LinearLayoutManager(this@ActivityListStudent)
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
                    // The listener is set inside the success callback so that onClickData can
                    // index the list built just above. Positions in the adapter must match this
                    // list's order.
                    adapter.setClickListener(object : CallbackOnClickItem<UserModelFirestore> {
                        override fun onClick(data: UserModelFirestore, position: Int) {

                        }

                        override fun onClickData(position: Int) {
                            // Each tap starts a new read, so the total reflects the question table
                            // at tap time rather than a stored value.
                            readAllQuestionStudent(list[position].id ?: "0", list[position])
                        }

                    })
                }

                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }

    fun showDetailStudent(student: UserModelFirestore) {
        val builder = AlertDialog.Builder(this)
        val itemPopUpBinding = PopUpDetailStudentBinding.inflate(LayoutInflater.from(this))
        builder.setView(itemPopUpBinding.root)
        // Back and outside taps do not close the dialog; tvClose is the only dismissal wired here.
        builder.setCancelable(false)
        val alertDialog = builder.create()
        itemPopUpBinding.tvName.text = student.name
        itemPopUpBinding.tvInstitute.text = student.institute
        itemPopUpBinding.tvEmail.text = student.email
        itemPopUpBinding.tvNoPhone.text = student.noHp
        itemPopUpBinding.tvJurusan.text = student.jurusan
        // Glide is skipped when checkIsEmptyOrNull reports no avatar, which leaves ivImage as
        // inflated.
        if (!checkIsEmptyOrNull(student.avatar))
            Glide.with(this@ActivityListStudent).load(student.avatar).into(itemPopUpBinding.ivImage)

        // readAllQuestionStudent sets totalQuestion before calling this method. If this method is
        // called on its own, it shows whatever the model already holds.
        itemPopUpBinding.tvQuestionTotal.text = student.totalQuestion
        itemPopUpBinding.tvClose.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    // Counts the questions of the given student before showing the detail pop-up
    fun readAllQuestionStudent(
        id: String,
        student: UserModelFirestore
    ) {
        firestoreUtil.readAllData(
            "Loading...",
            BaseAppCompat.TABLE_QUESTION,
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val list = ArrayList<String>()
                    document?.forEach {
                        // The whole question table is read and matched on the device. For example,
                        // three documents whose id_student equals id give totalQuestion "3". Only
                        // document ids are kept, since just the count is used.
                        if (it.data["id_student"].toString() == id) {
                            list.add(it.id)
                        }
                    }
                    // This changes the same object stored in readAllData's list, so the count
                    // stays on that model after the dialog closes.
                    student.totalQuestion = list.size.toString()
                    showDetailStudent(student)
                }

                // On failure, only a toast appears and the pop-up is not shown.
                override fun onFailedReadData(message: String) {
                    showToast(message)
                }
            })
    }
}
