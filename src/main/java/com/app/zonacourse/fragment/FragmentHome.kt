/*
 * Student home screen that shows the user's name, a horizontal list of material titles read from
 * Firestore, and a summary of the student's questions with their count and average rating.
 * Material titles load once when the view is created. The question summary loads then and again on
 * every resume, so the figures refresh after returning from the question screens. Tapping a
 * material opens AddQuestionActivity with its list position, while the two other controls open the
 * question form or the question list. The host activity is cast to both BaseView and
 * BaseAppCompat, so it must implement both.
 */
package com.app.zonacourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.AddQuestionActivity
import com.app.zonacourse.ListQuestionActivity
import com.app.zonacourse.adapter.AdapterItem
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.database.FireStoreUtil
import com.app.zonacourse.databinding.FragmentHomeBinding
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CallbackOnClickItem
import com.app.zonacourse.util.SessionManager
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class FragmentHome : Fragment(){
    companion object{
        val TAG = "home"
    }
    private lateinit var binding : FragmentHomeBinding
    private lateinit var firestoreUtil: FireStoreUtil
    /**
     * Created once per fragment instance, so it outlives a recreated view and is attached to the
     * new RecyclerView in onViewCreated.
     */
    private val adapter = AdapterItem()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before readAllMateri and readAllQuestion below, which both use this helper.
        firestoreUtil = FireStoreUtil(activity as BaseView)
        binding.tvName.text = SessionManager.getName(activity)
        binding.rvData.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

        adapter.setClickListener(object : CallbackOnClickItem<String>{
            override fun onClick(data: String, position: Int) {

            }

            // Passes the tapped item's adapter position under the "index" key.
            override fun onClickData(position: Int) {
                val bundle = Bundle()
                bundle.putInt("index",position)
                (activity as BaseAppCompat).goToPage(AddQuestionActivity::class.java,bundle)
            }

        })
        binding.rvData.adapter = adapter

        binding.tvAjukanPertanyaan.setOnClickListener {
            (activity as BaseAppCompat).goToPage(AddQuestionActivity::class.java)
        }

        binding.cvQuestion.setOnClickListener {
            (activity as BaseAppCompat).goToPage(ListQuestionActivity::class.java)
        }

        readAllMateri()
        readAllQuestion()
    }

    private fun readAllMateri(){
        firestoreUtil.readDataByDocumentId("Loading...", BaseAppCompat.TABLE_MATERI, BaseAppCompat.TABLE_MATERI,true,object : CallbackFireStore.ReadDocumentData{
            override fun onSuccessReadData(document: DocumentSnapshot?) {
                // Only an existing document updates the list; a missing one leaves the current
                // items in place.
                if (document?.exists()!!){
                    val data = document.data?.get(BaseAppCompat.TABLE_MATERI) as ArrayList<String>
                    adapter.setData(data)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailedReadData(message: String?) {
                (activity as BaseView).showToast(message)
            }

        })
    }

    private fun readAllQuestion(){
        // Fetches questions whose id_student equals the session id; the loop below checks the same
        // match again on each returned document.
        firestoreUtil.readDataWhere("Loading...",BaseAppCompat.TABLE_QUESTION,"id_student",SessionManager.getId(context),object : CallbackFireStore.ReadData{
            override fun onSuccessReadData(document: QuerySnapshot?) {
                val dataAll = arrayListOf<QuestionModelFirestore>()

                var rate = 0.0
                var counter = 0
                document?.forEach{
                    if (it.data["id_student"].toString()==SessionManager.getId(context)){
                        val data = QuestionModelFirestore()
                        data.nameMentor = it.data["name_mentor"].toString()
                        dataAll.add(data)
                        // Example: rates "4", "5" and a missing rate give counter 2 and rate 9.0,
                        // so the average is 4.5, while the total shows 3 because unrated questions
                        // still enter dataAll.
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
                    // One decimal place, rounding half up: an average of 4.25 shows as "4.3".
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
        // Returns true for null, "" and "null", so those rates are skipped; a value such as "3"
        // returns false and is summed.
        return if(this== "null") {
            true
        } else  {
            this.isNullOrEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the summary so changes made on the question screens show up on return.
        readAllQuestion()
    }
}
