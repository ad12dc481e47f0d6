/*
 * Shows one question passed in the intent extra "question", lets a mentor answer it with text and
 * an optional picture, and lets a student rate the answer. onCreate fills the views and shows or
 * hides controls based on the user type from SessionManager and on whether the answer and rate are
 * empty. The photo path runs from tvPhoto through the permission check to selectImage, then
 * onGetData, which stores filePath for the submit button. On submit, the picture is uploaded to
 * Firebase Storage first if one was picked, then uploadAnswer writes to Firestore and sends a
 * topic notification.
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
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityDetailQuestionBinding
import com.app.zonacourse.firebase.PushNotification
import com.app.zonacourse.firebase.RestClient
import com.app.zonacourse.model.QuestionModelFirestore
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.PermissionUtility
import com.app.zonacourse.util.SessionManager
import com.app.zonacourse.util.TimeConverter
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.teldevik.scan.firebase.NotificationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailQuestionActivity : BaseView() {

    private lateinit var binding: ActivityDetailQuestionBinding
    /**
     * Storage permissions requested on devices below Android 13.
     */
    private val PERMISSIONS = arrayListOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * On Android 13 and above, image access uses READ_MEDIA_IMAGES instead of the storage pair.
     */
    private val PERMISSIONS_13 = arrayListOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )
    private var permissionUtility: PermissionUtility? = null
    /**
     * Created only on Android 13 and above; every dereference sits behind the same SDK check, so
     * it is set whenever it is used.
     */
    private var permissionUtility13: PermissionUtility? = null

    /**
     * Set only by onGetData; whether it is null decides if submit goes through the Storage upload
     * or writes the text alone.
     */
    private var filePath: Uri? = null
    private var storageReference: StorageReference? = null
    /**
     * Handles the picker started by selectImage with code 100. It keeps the returned content Uri
     * and decodes it for a preview; if decoding throws, the trace is printed but filePath keeps
     * the Uri.
     */
    override fun onGetData(data: Intent?, requestCode: Int) {
        if (requestCode == 100) {
            filePath = data?.data
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, filePath)
                binding.ivPhotoAnswer.showView()
                binding.ivPhotoAnswer.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        permissionUtility = PermissionUtility(this, PERMISSIONS)
        storageReference = FirebaseStorage.getInstance().reference
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtility13 = PermissionUtility(this, PERMISSIONS_13)
        }
        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        val question = getSerializable(intent, "question", QuestionModelFirestore::class.java)
        binding.tvAskingByValue.text = question.nameStudent
        binding.tvAnswerByValue.text = question.nameMentor
        binding.tvTopicValue.text = question.materi
        binding.tvQuestion.text = question.question
        // With no answer yet, nobody can rate, and "-" stands in the answer text.
        if (checkIsEmptyOrNull(question.answer)) {
            binding.tvRate.hideView()
            binding.tvAnswer.text = "-"
        } else {
            // The rate button appears only for students, and only once an answer exists.
            if (SessionManager.getTypeUser(this) == BaseAppCompat.TYPE_STUDENT) {
                binding.tvRate.showView()
            }

            if (checkIsEmptyOrNull(question.rate)) {
                binding.rlRate.hideView()
            } else {
                binding.rlRate.showView()
                // A null rate falls back to 0 stars.
                binding.ratingBar.rating = question.rate?.toFloat() ?: 0.0F
            }
            binding.tvAnswer.text = question.answer
        }

        binding.tvRate.setOnClickListener {
            showDialogRating(question.id.toString())
        }

        // Mentors get the answer form, but once the question has a rate the form is hidden again,
        // so a rated answer can no longer be changed here.
        if (SessionManager.getTypeUser(this) == BaseAppCompat.TYPE_MENTOR) {
            binding.tvSubmit.showView()
            binding.etAnswer.showView()
            binding.tvPhoto.showView()
            if (!checkIsEmptyOrNull(question.rate)) {
                binding.etAnswer.hideView()
                binding.tvPhoto.hideView()
                binding.tvSubmit.hideView()
            }
        } else {
            binding.tvSubmit.hideView()
            binding.etAnswer.hideView()
            binding.tvPhoto.hideView()
        }

        // Glide loads the stored image URL straight into the view; the view stays hidden when no
        // URL is stored.
        if (checkIsEmptyOrNull(question.questionImage)) {
            binding.ivPhoto.hideView()
        } else {
            Glide.with(this)
                .load(question.questionImage)
                .into(binding.ivPhoto)
            binding.ivPhoto.showView()
        }

        if (checkIsEmptyOrNull(question.answerImage)) {
            binding.ivPhotoAnswer.hideView()
        } else {
            Glide.with(this)
                .load(question.answerImage)
                .into(binding.ivPhotoAnswer)
            binding.ivPhotoAnswer.showView()
        }

        // Taps with empty text do nothing. Without a picked picture, "" is written as
        // answer_image, which replaces any image URL stored earlier.
        binding.tvSubmit.setOnClickListener {
            if (binding.etAnswer.isTextNotEmpty()) {
                if (filePath != null) {
                    uploadImage(binding.etAnswer.getValue(), question.id!!)
                } else {
                    uploadAnswer(binding.etAnswer.getValue(), "", question.id!!)
                }
            }
        }
        binding.tvPhoto.setOnClickListener {
            // Picks the permission set that matches the running OS version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionAos13()
            } else {
                permissionAos()
            }
        }
    }

    /**
     * Uploads the picked file under images/, then fetches its download URL. Only after that does
     * it call uploadAnswer, so the Firestore answer never points at a file that failed to upload.
     */
    private fun uploadImage(answer: String, id: String) {
        if (filePath != null) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setTitle("Uploading...")
            progressDialog.show()
            val currentDate = TimeConverter.getDate(
                System.currentTimeMillis(),
                TimeConverter.YYYY_MM_DD_HH_MM_SS
            )
            // The object name comes from the current time to the second, so it is unique only per
            // second.
            val ref: StorageReference =
                storageReference!!.child("images/" + "image_owner_" + currentDate)
            ref.putFile(filePath!!)
                .addOnSuccessListener {
                    // The dialog closes once bytes are stored, before the download URL is fetched;
                    // a URL failure shows only a toast.
                    progressDialog.dismiss()
                    ref.downloadUrl.addOnCompleteListener {
                        if (!it.isSuccessful) {
                            showToast("Failed " + it.exception?.message)
                            return@addOnCompleteListener
                        }
                        val photoUrl = it.result.toString()
                        uploadAnswer(answer, photoUrl, id)
                    }
                }.addOnFailureListener { e ->
                    progressDialog.dismiss()
                    showToast("Failed " + e.message)
                }.addOnProgressListener { taskSnapshot ->
                    val progress = (100.0
                            * taskSnapshot.bytesTransferred / taskSnapshot
                        .totalByteCount)
                    progressDialog.setMessage(
                        "Uploaded "
                                + progress.toInt() + "%"
                    )
                }
        }
    }

    /**
     * Writes the answer and answer_image fields of document id in TABLE_QUESTION. On success it
     * reads the question from the intent again to get the student's name for the notification,
     * puts the new answer on screen and empties the input.
     */
    fun uploadAnswer(answer: String, photoAnswer: String, id: String) {
        val question = HashMap<String, Any?>()
        question["answer"] = answer
        question["answer_image"] = photoAnswer
        firestoreUtil.updateData(
            "Loading...",
            BaseAppCompat.TABLE_QUESTION,
            id,
            question,
            object : CallbackFireStore.UpdateDocumentData {
                override fun onSuccessUpdate() {
                    val modelQuestion =
                        getSerializable(intent, "question", QuestionModelFirestore::class.java)
                    pushNotificationFcm(modelQuestion.nameStudent ?: "")
                    binding.tvAnswer.text = answer
                    binding.etAnswer.text.clear()
                }

                override fun onFailedUpdate(message: String) {
                    showToast(message)
                }

            })
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Okay. Okay always sends the bar's
     * current value, for example 3.5 stars as "3.5", or "0.0" if untouched.
     */
    fun showDialogRating(id: String) {
        val dialog = AlertDialog.Builder(this)
        val view: View = layoutInflater.inflate(R.layout.popup_rate, null)

        dialog.setView(view)

        val btOkay: TextView = view.findViewById(R.id.tvOkay)
        val ratingBar: RatingBar = view.findViewById(R.id.ratingBar)

        dialog.setCancelable(false)
        val alertDialog = dialog.create()
        btOkay.setOnClickListener {
            alertDialog.dismiss()
            rateAnswer(ratingBar.rating.toString(), id)
        }
        alertDialog.show()
    }

    /**
     * Updates only the rate field of the question document; other fields keep their values.
     */
    private fun rateAnswer(rate: String, id: String) {
        val question = HashMap<String, Any?>()
        question["rate"] = rate
        firestoreUtil.updateData(
            "Loading...",
            BaseAppCompat.TABLE_QUESTION,
            id,
            question,
            object : CallbackFireStore.UpdateDocumentData {
                override fun onSuccessUpdate() {
                    showToast("Penilaian Berhasil dikirim")
                }

                override fun onFailedUpdate(message: String) {
                    showToast(message)
                }

            })
    }

    /**
     * Posts through RestClient in a new coroutine scope on the Main dispatcher, not tied to this
     * activity's lifecycle. Failures, whether an error response or a thrown exception, are only
     * logged and never shown to the user.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.Main).launch {
        val tag = "sendNotification"
        try {
            val response = RestClient.client.postNotification(notification)
            if (response.isSuccessful) {
                Log.d(tag, "Response: ${response.isSuccessful}")
            } else {
                Log.e(tag, response.errorBody().toString())
            }
        } catch (e: Exception) {
            Log.e(tag, e.toString())
        }
    }

    private fun pushNotificationFcm(name: String) {
        // Sent to a topic, not to one device, so every subscriber of that topic gets it.
        val topic = "/topics/myTopic2" //topic must match with what the receiver subscribed to
        // Built from a fixed text, the student's name, and "mentor".
        val notification = PushNotification(
            NotificationData(
                "Pertanyaan anda sudah dijawab",
                name,
                "mentor"
            ),
            topic
        )
        sendNotification(notification)
    }

    private fun permissionAos13() {
        // Opens the picker at once if granted; otherwise it asks, and onRequestPermissionsResult
        // continues the flow.
        if (permissionUtility13!!.arePermissionsEnabled()) {
            selectImage()
        } else {
            permissionUtility13!!.requestMultiplePermissions()
        }
    }

    private fun permissionAos() {
        if (permissionUtility!!.arePermissionsEnabled()) {
            selectImage()
        } else {
            permissionUtility!!.requestMultiplePermissions()
        }
    }


    /**
     * Lets the matching PermissionUtility judge the result. If granted, the picker opens; if not,
     * the request is made again, so each denial brings the prompt back.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionUtility13!!.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                selectImage()
            } else {
                permissionUtility13!!.requestMultiplePermissions()
            }
        } else {
            if (permissionUtility!!.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                selectImage()
            } else {
                permissionUtility!!.requestMultiplePermissions()
            }
        }
    }

    /**
     * Any image type through ACTION_GET_CONTENT; the code 100 must match the check in onGetData.
     */
    private fun selectImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        goToPageActivityResult(intent, 100)
    }
}
