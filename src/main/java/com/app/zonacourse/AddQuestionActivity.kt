/*
 * Lets a student write a question for a chosen mentor and save it to Firestore, with an optional
 * picture. The fields build up in dataQuestion. Student id and name are set in onCreate, the
 * mentor comes back from the mentor list result (request 200), and the text and subject are added
 * on submit. An image URL is added after upload. Submit either uploads the picked image to
 * Firebase Storage and then calls addQuestion, or calls addQuestion directly. When the save
 * succeeds, a topic push notification is posted and the screen closes. Picking an image needs
 * storage permissions before Android 13 and the media-image permission from Android 13 on.
 */
package com.app.zonacourse

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityAddQuestionBinding
import com.app.zonacourse.firebase.PushNotification
import com.app.zonacourse.firebase.RestClient
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.PermissionUtility
import com.app.zonacourse.util.SessionManager
import com.app.zonacourse.util.TimeConverter
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.teldevik.scan.firebase.NotificationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddQuestionActivity : BaseView() {

    private lateinit var binding: ActivityAddQuestionBinding
    /**
     * Set only by the image picker result; whether it is non-null decides if submit uploads an
     * image before saving.
     */
    private var filePath: Uri? = null
    private var permissionUtility: PermissionUtility? = null
    /**
     * Created only on Android 13 and later, and dereferenced only behind the same version check.
     */
    private var permissionUtility13: PermissionUtility? = null
    private var storageReference: StorageReference? = null
    private val PERMISSIONS = arrayListOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val PERMISSIONS_13 = arrayListOf<String>(Manifest.permission.READ_MEDIA_IMAGES)

    /**
     * Shared by onGetData, the submit handler, uploadImage and addQuestion; every key in it
     * becomes a field of the saved question.
     */
    val dataQuestion: HashMap<String, String> = hashMapOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        permissionUtility = PermissionUtility(this@AddQuestionActivity, PERMISSIONS)
        storageReference = FirebaseStorage.getInstance().reference
        dataQuestion["id_student"] = SessionManager.getId(this)
        dataQuestion["name_student"] = SessionManager.getName(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtility13 = PermissionUtility(this@AddQuestionActivity, PERMISSIONS_13)
        }

        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.tvMentor.setOnClickListener {
            val b = Bundle()
            b.putInt("type", TYPE_MENTOR)
            goToPageActivityResult(ListMentorActivity::class.java, 200, b)
        }

        binding.tvPhoto.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionAos13()
            else permissionAos()
        }

        binding.tvSubmit.setOnClickListener {
            // name_mentor is filled only by the mentor list result, and a missing mentor extra is
            // stored as an empty string, so that case is blocked here too.
            if(dataQuestion["name_mentor"].isNullOrEmpty()){
                showToast("Pilih Mentor terlebih dahulu ya!")
                return@setOnClickListener
            }
            // Nothing is submitted until the question field has text.
            if (!isTextNotEmpty(binding.etQuestion)) return@setOnClickListener
            dataQuestion["time"] = System.currentTimeMillis().toString()
            dataQuestion["question"] = getValue(binding.etQuestion)
            // Takes whatever subject the spinner shows at submit time; readAllMateri fills the
            // spinner.
            dataQuestion["materi"] = binding.mySpinner.selectedItem.toString()


            // The upload path calls addQuestion itself once the download URL is known, so exactly
            // one branch saves the document.
            if (filePath != null) uploadImage()
            else addQuestion()
        }

        readAllMateri()
    }

    private fun readAllMateri() {
        // Reads the document whose collection and id are both TABLE_MATERI; it expects a field of
        // the same name that holds a list of subject strings.
        firestoreUtil.readDataByDocumentId(
            "Loading...",
            TABLE_MATERI,
            TABLE_MATERI, true,
            object : CallbackFireStore.ReadDocumentData {
                override fun onSuccessReadData(document: DocumentSnapshot?) {

                    if (document?.exists()!!) {

                        val data = document.data!![TABLE_MATERI] as ArrayList<String>
                        val adapter = ArrayAdapter(this@AddQuestionActivity,
                            android.R.layout.simple_spinner_item, data)

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        // A caller can preselect a subject by position, e.g. an "index" extra of 2
                        // selects the third entry; without the extra, the first entry is used.
                        val defaultPosition = intent.extras?.getInt("index", 0) ?: 0

                        binding.mySpinner.adapter = adapter
                        binding.mySpinner.setSelection(defaultPosition, false)
                        binding.mySpinner.onItemSelectedListener = null
                        binding.mySpinner.gravity = Gravity.CENTER


                    }
                }

                override fun onFailedReadData(message: String?) {
                    showToast(message)
                }
            })
    }

    /**
     * Request 100 is the image picker started by selectImage, and 200 is the mentor list opened
     * from tvMentor.
     */
    override fun onGetData(intent: Intent?, requestCode: Int) {
        when (requestCode) {
            100 -> {
                // get the Uri
                filePath = intent?.data
                try {

                    // Setting image on image view using Bitmap
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver, filePath
                    )
                    showView(binding.ivPhoto)
                    binding.ivPhoto.setImageBitmap(bitmap)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            200 -> {
                val mentor = intent?.getStringExtra("mentor")
                val id = intent?.getStringExtra("id")

                // Missing extras become empty strings, so the submit check still reports that no
                // mentor was chosen.
                dataQuestion["name_mentor"] = mentor ?: ""
                dataQuestion["id_mentor"] = id ?: ""

                binding.tvMentor.text = mentor
                binding.tvMentor.setTextColor(ContextCompat.getColor(this, android.R.color.black))
            }
        }
    }

    private fun uploadImage() {

        if (filePath != null) {

            // Code for showing progressDialog while uploading
            val progressDialog = ProgressDialog(this)
            progressDialog.setTitle("Uploading...")
            progressDialog.show()

            // Defining the child of storageReference
            val time = TimeConverter.getDate(System.currentTimeMillis(), TimeConverter.YYYY_MM_DD_HH_MM_SS)
            // The object path is images/image_owner_ followed by the current time, formatted by
            // TimeConverter.
            val ref: StorageReference =
                storageReference!!.child(
                    "images/" + "image_owner" + "_" + time
                )

            // adding listeners on upload
            // or failure of image
            ref.putFile(filePath!!).addOnSuccessListener {

                // Image uploaded successfully
                // Dismiss dialog
                progressDialog.dismiss()
                // The download URL can only be fetched after the file is stored; it is written
                // into dataQuestion before addQuestion so the saved document carries
                // question_image.
                ref.downloadUrl.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        showToast("Failed " + task.exception?.message)
                        return@addOnCompleteListener
                    }
                    val url = task.result.toString()
                    dataQuestion["question_image"] = url
                    addQuestion()
                    logData("profileimage url", "--> $url")
                }
            }.addOnFailureListener {

                // Error, Image not uploaded
                progressDialog.dismiss()
                showToast("Failed " + it.message)
            }
                // Progress Listener for loading
                // percentage on the dialog box
                .addOnProgressListener { taskSnapshot ->
                    val progress = (100.0
                            * taskSnapshot.bytesTransferred
                            / taskSnapshot.totalByteCount)
                    progressDialog.setMessage(
                        "Uploaded "
                                + progress.toInt() + "%"
                    )
                }

        }
    }

    fun addQuestion() {

        // The whole map is written, so the document holds the student, mentor, time, question,
        // subject and, when present, the image URL.
        firestoreUtil.insertDataWithoutId("Loading...", TABLE_QUESTION, dataQuestion, object : CallbackFireStore.TransactionData {
            override fun onSuccessTransactionData() {
                // The mentor name becomes the notification body; the notification is sent only
                // after the question is saved.
                pushNotificationFcm(dataQuestion["name_mentor"] ?: "")
                showToast("Pertanyaan berhasil diupload!")
                finish()
            }

            override fun onFailedTransactionData(message: String?) {
                // On failure the screen stays open and the entered data is kept in dataQuestion,
                // so the user can submit again.
                hideLoading()
                showToast(message)
            }
        })
    }

    private fun selectImage(){
        val intent = Intent()
        intent.type = "image/*"
        // Lets the user pick any image from a content provider; the chosen Uri comes back to
        // onGetData under request 100.
        intent.action = Intent.ACTION_GET_CONTENT
        goToPageActivityResult(intent, 100)
    }

    private fun permissionAos13() {
        if (permissionUtility13?.arePermissionsEnabled()!!) selectImage()
        else permissionUtility13?.requestMultiplePermissions()
    }

    private fun permissionAos() {
        if (permissionUtility?.arePermissionsEnabled()!!) selectImage()
        else permissionUtility?.requestMultiplePermissions()
    }

    /**
     * Uses the utility that matches the running Android version. If it reports the permissions as
     * not granted, it asks again and stops; otherwise it opens the picker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionUtility13?.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )!!
            ) {
                permissionUtility13?.requestMultiplePermissions()
                return
            }
        } else {
            if (!permissionUtility?.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )!!
            ) {
                permissionUtility?.requestMultiplePermissions()
                return
            }
        }
        selectImage()
    }

    /**
     * The coroutine runs in a new scope that is not tied to the activity, so it is not cancelled
     * when addQuestion calls finish(). Success, an error body or an exception are only logged and
     * never shown to the user.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.Main).launch {
        val tag = "sendNotification"
        try {
            val response = RestClient.client.postNotification(notification)
            if (response.isSuccessful) {
                Log.d(tag, "Response: ${response.isSuccessful}")
            } else {
                Log.e(tag,"${response.errorBody()}")
            }
        } catch (e: Exception) {
            Log.e(tag, e.toString())
        }
    }

    /**
     * The notification goes to the topic /topics/myTopic2 rather than to one device, with a fixed
     * title and the given name as body.
     */
    private fun pushNotificationFcm(name: String) {
        val notification = PushNotification(
            NotificationData("Anda Mendapat pertanyaan", name, "murid"),
            to = "/topics/myTopic2"
        )

        sendNotification(notification)
    }
}
