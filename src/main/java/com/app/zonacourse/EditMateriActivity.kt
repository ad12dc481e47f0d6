/*
 * Lets the admin edit the list of material names. The list is loaded from the TABLE_MATERI
 * document into the adapter, new entries are added locally, and the whole list is written back
 * only when Save is pressed. The adapter's list is the one working copy shared by loading, adding
 * and saving.
 */
package com.app.zonacourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.zonacourse.adapter.AdapterItemMateri
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityEditMateriBinding
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.google.firebase.firestore.DocumentSnapshot

class EditMateriActivity : BaseView() {

    private lateinit var binding: ActivityEditMateriBinding
    private val adapter = AdapterItemMateri()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditMateriBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.rvData.layoutManager = LinearLayoutManager(this)
        binding.rvData.adapter = adapter
        // Blank input and names already in the list are ignored without a message. An accepted
        // name clears the input and scrolls back to the first row.
        binding.ivAdd.setOnClickListener {
            if (isTextNotEmpty(binding.etInput)) {
                val data = adapter.data
                if (!data.contains(getValue(binding.etInput))) {
                    adapter.addData(getValue(binding.etInput))
                    binding.etInput.text.clear()
                    binding.rvData.scrollToPosition(0)
                }
            }
        }
        // Sends the full current list, including entries added since loading. Leaving the screen
        // without Save keeps them only in the adapter.
        binding.tvSave.setOnClickListener {
            addData(adapter.data)
        }
        readAllData()
    }

    /**
     * Wraps the list under the "materi" key and writes it to the TABLE_MATERI document through the
     * shared Firestore helper. On failure the helper's message is dropped and a fixed text is
     * shown instead.
     */
    private fun addData(dataMateri: ArrayList<String>) {
        val mapData = hashMapOf<String, Any>("materi" to dataMateri)
        firestoreUtil
            .insertDataObject(
                "Updating Data...",
                BaseAppCompat.TABLE_MATERI,
                BaseAppCompat.TABLE_MATERI,
                mapData,
                object : CallbackFireStore.TransactionData {
                    override fun onSuccessTransactionData() {
                        showToast("Updated")
                    }

                    override fun onFailedTransactionData(message: String) {
                        showToast("Failed Updating data")
                    }

                })

    }

    /**
     * Fills the adapter from the stored list once, at creation. A missing document leaves the
     * adapter as it was.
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
                        }
                    }

                    override fun onFailedReadData(message: String) {
                        showToast(message)
                    }

                })
    }
}
