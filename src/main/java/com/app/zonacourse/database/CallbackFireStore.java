package com.app.zonacourse.database;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Answers of FireStoreUtil. Java, so that Kotlin callers may take the message as String or String?.
 */
public interface CallbackFireStore {
    interface ReadData {
        void onSuccessReadData(QuerySnapshot document);

        void onFailedReadData(String message);
    }

    interface ReadDocumentData {
        void onSuccessReadData(DocumentSnapshot document);

        void onFailedReadData(String message);
    }

    interface TransactionData {
        void onSuccessTransactionData();

        void onFailedTransactionData(String message);
    }

    interface UpdateDocumentData {
        void onSuccessUpdate();

        void onFailedUpdate(String message);
    }
}
