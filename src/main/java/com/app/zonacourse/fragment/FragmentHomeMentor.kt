/*
 * Mentor home screen that shows the user's name and a summary of the questions assigned to this
 * mentor, with their count and average rating. The question card opens ListQuestionActivity. The
 * summary is read from Firestore when the view is created and again on every resume. The host
 * activity is cast to both BaseView and BaseAppCompat, so it must implement both.
 */
package com.app.zonacourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.zonacourse.ListQuestionActivity
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.database.FireStoreUtil
import com.app.zonacourse.databinding.FragmentHomeMentorBinding
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.SessionManager
import com.google.firebase.firestore.QuerySnapshot

class FragmentHomeMentor : Fragment(){
    companion object{
        val TAG = "homeMentor"
    }
    private lateinit var binding : FragmentHomeMentorBinding
    private lateinit var firestoreUtil: FireStoreUtil
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeMentorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firestoreUtil = FireStoreUtil(activity as BaseView)
        binding.tvName.text = SessionManager.getName(activity)

        binding.cvQuestion.setOnClickListener {
            (activity as BaseAppCompat).goToPage(ListQuestionActivity::class.java)
        }

        readAllQuestion()
    }
    private fun readAllQuestion(){
        // Selects questions whose id_mentor equals the session id, so the average covers the
        // ratings given on this mentor's questions.
        firestoreUtil.readDataWhere("Loading...",BaseAppCompat.TABLE_QUESTION,"id_mentor",SessionManager.getId(context),object : CallbackFireStore.ReadData{
            override fun onSuccessReadData(document: QuerySnapshot?) {
                val dataAll = arrayListOf<QuestionModelFirestore>()

                var rate = 0.0
                var counter = 0
                document?.forEach{
                    // Rechecks the query condition on each document; only matches count toward
                    // dataAll and the rating sums.
                    if (it.data["id_mentor"].toString()==SessionManager.getId(context)){
                        val data = QuestionModelFirestore()
                        data.nameMentor = it.data["name_mentor"].toString()
                        dataAll.add(data)
                        // Example: rates "3", "" and "5" give counter 2 and rate 8.0, so the
                        // average shows "4.0" and the total shows 3.
                        if (it.data["rate"].toString().checkIsEmptyOrNull()){

                        }else{
                            counter++
                            rate += it.data["rate"].toString().toFloat()
                        }
                    }
                }

                // NaN when no rated questions were found
                val rateResult = rate/counter

                if (rateResult.isNaN()){
                    binding.tvAverageRate.text = "0"
                }else{
                    binding.tvAverageRate.text = String.format("%.1f",rateResult)
                }
                binding.tvQuestionTotal.text = dataAll.size.toString()
            }

            override fun onFailedReadData(message: String?) {
                (activity as BaseView).showToast(message)
            }

        })
    }

    // Values read via toString() become "null" when the field is missing
    fun String?.checkIsEmptyOrNull():Boolean {
        // Returns true for null, "" and "null", so those rates are skipped; any other text is
        // parsed as a number.
        return if(this== "null") {
            true
        } else  {
            this.isNullOrEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the count and average when returning from ListQuestionActivity.
        readAllQuestion()
    }
}
