/*
 * Shows mentors or students from Firestore in a list, picked by the "type" extra, and then acts on
 * a tap. One kind of tap loads that mentor's questions, works out a mean rating and a question
 * count, and shows them in a detail dialog. The other kind, for users who are not admins, returns
 * the tapped person's name and id to the screen that opened this one. The click listener is
 * attached only after the first read succeeds, so taps have no effect until the list is loaded.
 */
package com.app.zonacourse

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.adapter.AdapterMentor
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityListMentorBinding
import com.app.zonacourse.databinding.PopUpDetailMentorBinding
import com.app.zonacourse.model.MentorModalFirestore
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CallbackOnClickItem
import com.app.zonacourse.util.SessionManager
import com.bumptech.glide.Glide
import com.google.firebase.firestore.QuerySnapshot

class ListMentorActivity : BaseView() {

    private lateinit var binding: ActivityListMentorBinding
    /**
     * The adapter is built when the activity is created and holds a reference to it, so it exists
     * before onCreate attaches it to the RecyclerView.
     */
    private val adapter = AdapterMentor(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListMentorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // With no extras the type is null, no branch matches, and the title keeps its layout
        // value.
        val type = intent.extras?.getInt("type", BaseAppCompat.TYPE_MENTOR)
        when (type) {
            BaseAppCompat.TYPE_MENTOR -> {
                binding.tvTitle.text = "List Mentor"
            }
            BaseAppCompat.TYPE_STUDENT -> {
                binding.tvTitle.text = "List Siswa/Mahasiswa"
            }
        }

        binding.rvData.layoutManager = LinearLayoutManager(this)
        binding.rvData.adapter = adapter
        readAllData()
    }

    private fun readAllData() {
        val type = intent.extras?.getInt("type", BaseAppCompat.TYPE_MENTOR)
        // An unknown or null type falls back to the mentor table, so the list and the title can
        // disagree only in the null case.
        val table = when (type) {
            BaseAppCompat.TYPE_MENTOR -> {
                BaseAppCompat.TABLE_MENTOR
            }
            BaseAppCompat.TYPE_STUDENT -> {
                BaseAppCompat.TABLE_CUSTOMER
            }
            else -> {
                BaseAppCompat.TABLE_MENTOR
            }
        }

        firestoreUtil.readAllData("Loading...", table,
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val parsingData = arrayListOf<MentorModalFirestore>()
                    document?.forEach { doc ->
                        val mentor = MentorModalFirestore()
                        // Kotlin's toString on a missing field gives the text "null", not a Kotlin
                        // null.
                        mentor.name = doc.data.get("name").toString()
                        mentor.id = doc.data.get("id").toString()
                        mentor.noHp = doc.data.get("no_handphone").toString()
                        mentor.skill = doc.data.get("skill").toString()
                        mentor.avatar = doc.data.get("avatar").toString()
                        mentor.email = doc.data.get("email").toString()

                        parsingData.add(mentor)
                    }

                    adapter.setData(parsingData)
                    adapter.notifyDataSetChanged()
                    // Two callbacks share the parsed list: a detail tap opens the dialog, and a
                    // plain tap returns a result.
                    adapter.setClickListener(object : CallbackOnClickItem<MentorModalFirestore> {
                        override fun onClickData(position: Int) {
                            // A null id becomes "0" before the question query runs.
                            val idMentor = parsingData[position].id ?: "0"
                            readAllQuestionMentor(idMentor, parsingData[position])
                        }

                        override fun onClick(data: MentorModalFirestore, position: Int) {
                            // Admins only browse. Any other user type returns name and id with
                            // RESULT_OK and closes the screen.
                            if (SessionManager.getTypeUser(this@ListMentorActivity) != BaseAppCompat.TYPE_ADMIN) {
                                val i = Intent().apply {
                                    putExtra("mentor", data.name)
                                    putExtra("id", data.id)
                                }
                                setResult(RESULT_OK, i)
                                finish()
                            }
                        }
                    })
                }

                override fun onFailedReadData(message: String) {
                    showToast(fbMessage = message)
                }

            }
        )
    }

    /**
     * The dialog cannot be cancelled, so tvClose is the only way to dismiss it. The rating and
     * question count must be set first, which readAllQuestionMentor does before it calls this.
     */
    fun showDetailMentor(mentor: MentorModalFirestore) {
        val builder = AlertDialog.Builder(this)
        val itemPopUpBinding = PopUpDetailMentorBinding.inflate(LayoutInflater.from(this))
        builder.setView(itemPopUpBinding.root)
        builder.setCancelable(false)
        val alertDialog = builder.create()

        itemPopUpBinding.tvName.text = mentor.name
        itemPopUpBinding.tvSkill.text = mentor.skill
        itemPopUpBinding.tvEmail.text = mentor.email
        itemPopUpBinding.tvNoPhone.text = mentor.noHp
        itemPopUpBinding.tvNilai.text = mentor.totalRate

        if (!checkIsEmptyOrNull(mentor.avatar)) {
            Glide.with(this).load(mentor.avatar).into(itemPopUpBinding.ivImage)
        }

        // Students do not see a mentor's phone label or number.
        if (SessionManager.getTypeUser(this) == BaseAppCompat.TYPE_STUDENT) {
            hideView(itemPopUpBinding.tvTitlePhone)
            hideView(itemPopUpBinding.tvNoPhone)
        }

        itemPopUpBinding.tvQuestionTotal.text = mentor.totalQuestion

        itemPopUpBinding.tvClose.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }


    internal fun readAllQuestionMentor(id: String, mentor: MentorModalFirestore) {
        // The query already filters on id_mentor. The loop below still compares each row's
        // id_mentor as text against the id.
        firestoreUtil.readDataWhere("Loading...", BaseAppCompat.TABLE_QUESTION, "id_mentor", id,
            object : CallbackFireStore.ReadData {
                override fun onSuccessReadData(document: QuerySnapshot?) {
                    val parsingData = arrayListOf<QuestionModelFirestore>()
                    var total = 0.0
                    var n = 0
                    document?.forEach { doc ->
                        logData("mentor-->> ", "-->${doc.data["id_mentor"]} -- $id")
                        // Only this mentor's questions are read; a row counts when its id_mentor,
                        // as text, equals this mentor's id.
                        if (doc.data["id_mentor"].toString() == id) {
                            val data = QuestionModelFirestore()
                            data.nameMentor = doc.data["name_mentor"].toString()
                            parsingData.add(data)

                            // Only questions that have a rate add to the mean, but every matching
                            // question counts toward totalQuestion.
                            val rate = doc.data["rate"].toString()
                            if (!checkIsEmptyOrNull(rate)) {
                                total += rate.toFloat().toDouble()
                                n += 1
                            }
                        }
                    }

                    // When n is 0, 0.0/0 gives NaN and the rating shows "0". With rates 4 and 5
                    // the result is 9/2 = 4.5, shown as "4.5". String.format uses the default
                    // locale, so the decimal separator can differ.
                    val result = total / n
                    if (result.isNaN()) {
                        mentor.totalRate = "0"
                    } else {
                        mentor.totalRate = String.format("%.1f", result)
                    }

                    // For example, three matching questions with two of them rated give a count of
                    // "3" and a mean over two.
                    mentor.totalQuestion = "${parsingData.size}"
                    // The dialog opens only after the rating and count are set on this mentor
                    // object, so it shows the new values.
                    showDetailMentor(mentor)
                }

                override fun onFailedReadData(message: String) {
                    showToast(fbMessage = message)
                }

            })
    }
}
