/*
 * Turns each Firestore read or write into one Task and hands its outcome to a callback through
 * call. call shows the host screen's loading dialog for a non-empty message and hides it on either
 * outcome before the callback runs. The two-argument readAllData, and readDataByDocumentId with
 * showLoading false, run without a dialog.
 */
package com.app.zonacourse.database

import com.app.zonacourse.util.BaseView
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The app's one gateway to Firestore. While a call runs, the given message shows in the screen's
 * loading dialog; an empty message shows none.
 */
class FireStoreUtil(private val view: BaseView) {
    /**
     * Looked up on each access; getInstance returns the default app's shared instance.
     */
    private val db get() = FirebaseFirestore.getInstance()

    private fun <T> call(message: String, task: Task<T>, onSuccess: (T) -> Unit, onFailed: (String) -> Unit) {
        val loading = message.isNotEmpty()
        if (loading) view.showLoading(message)
        task.addOnSuccessListener {
            // Hiding first matters: a callback that starts another loading call would otherwise
            // lose its new dialog to this hide.
            if (loading) view.hideLoading()
            onSuccess(it)
        }.addOnFailureListener {
            if (loading) view.hideLoading()
            // An exception without a message still gives text, so callbacks get a non-null message
            // from here.
            onFailed(it.message ?: it.toString())
        }
    }

    fun readAllData(collection: String, callback: CallbackFireStore.ReadData) =
        readAllData("", collection, callback)

    fun readAllData(message: String, collection: String, callback: CallbackFireStore.ReadData) =
        call(message, db.collection(collection).get(), callback::onSuccessReadData, callback::onFailedReadData)

    /**
     * Sorted ascending by field; Firestore leaves out documents that lack the field.
     */
    fun readAllDataOrderBy(message: String, collection: String, field: String, callback: CallbackFireStore.ReadData) =
        call(message, db.collection(collection).orderBy(field).get(), callback::onSuccessReadData, callback::onFailedReadData)

    // Only the documents whose field equals value leave the server; a null field reads them all.
    fun readDataWhere(message: String, collection: String, field: String?, value: String, callback: CallbackFireStore.ReadData) =
        call(message, db.collection(collection).let { if (field == null) it else it.whereEqualTo(field, value) }.get(),
            callback::onSuccessReadData, callback::onFailedReadData)

    fun readDataByDocumentId(
        message: String, collection: String, documentId: String, showLoading: Boolean,
        callback: CallbackFireStore.ReadDocumentData
    ) = call(if (showLoading) message else "", db.collection(collection).document(documentId).get(),
        callback::onSuccessReadData, callback::onFailedReadData)

    /**
     * set overwrites any document already at documentId.
     */
    fun insertDataObject(
        message: String, collection: String, documentId: String, data: Map<String, Any?>,
        callback: CallbackFireStore.TransactionData
    ) = call(message, db.collection(collection).document(documentId).set(data),
        { callback.onSuccessTransactionData() }, callback::onFailedTransactionData)

    /**
     * Firestore picks the document id, which the callback is not told.
     */
    fun insertDataWithoutId(message: String, collection: String, data: Map<String, Any?>, callback: CallbackFireStore.TransactionData) =
        call(message, db.collection(collection).add(data), { callback.onSuccessTransactionData() }, callback::onFailedTransactionData)

    /**
     * update fails if the document does not exist and leaves fields absent from data untouched.
     */
    fun updateData(
        message: String, collection: String, documentId: String, data: Map<String, Any?>,
        callback: CallbackFireStore.UpdateDocumentData
    ) = call(message, db.collection(collection).document(documentId).update(data),
        { callback.onSuccessUpdate() }, callback::onFailedUpdate)
}
