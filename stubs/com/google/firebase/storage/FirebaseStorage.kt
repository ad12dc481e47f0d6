// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, which no registry
// here serves): files are kept under the app's files directory, one store per FirebaseApp, with only
// the members this app calls.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File

class FirebaseStorage private constructor(private val app: FirebaseApp) {
    val reference: StorageReference get() = StorageReference(File(app.applicationContext.filesDir, "firebase-storage"), app)

    companion object {
        private var instance: FirebaseStorage? = null

        // FirebaseApp equals another of the same name: a new app (after delete) gets its own files.
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage = FirebaseApp.getInstance().let {
            if (instance?.app !== it) instance = FirebaseStorage(it)
            instance!!
        }
    }
}

class StorageReference internal constructor(private val file: File, private val app: FirebaseApp) {
    fun child(pathString: String) = StorageReference(File(file, pathString), app)

    // Copies the bytes behind the Uri, read through the app's ContentResolver.
    fun putFile(uri: Uri): UploadTask = UploadTask(try {
        file.parentFile!!.mkdirs()
        val bytes = app.applicationContext.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        Tasks.forResult(UploadTask.TaskSnapshot(bytes, bytes))
    } catch (e: Exception) {
        Tasks.forException(StorageException(e.message ?: e.toString()))
    })

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(StorageException("Object does not exist at location."))
}

class StorageException(message: String) : Exception(message)

class UploadTask internal constructor(private val task: Task<TaskSnapshot>) {
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    fun addOnSuccessListener(listener: (TaskSnapshot) -> Unit) = apply { task.addOnSuccessListener { listener(it) } }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { task.addOnFailureListener { listener(it) } }

    // The whole file goes in one step, so progress is reported once, at its end.
    fun addOnProgressListener(listener: (TaskSnapshot) -> Unit) = apply { task.addOnSuccessListener { listener(it) } }
}
