// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, which no registry here
// serves): an in-memory store, one per FirebaseApp, with only the members this app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseFirestore private constructor() {
    internal val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        // FirebaseApp equals another of the same name: a new app (after delete) gets a new store.
        private var app: FirebaseApp? = null
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore = FirebaseApp.getInstance().let {
            if (it !== app) {
                app = it
                instance = FirebaseFirestore()
            }
            instance!!
        }

        // Values are stored and handed out as copies, lists as their own ArrayList.
        internal fun copy(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.associateTo(HashMap()) { (k, v) -> k.toString() to copy(v) }
            is Iterable<*> -> value.mapTo(ArrayList()) { copy(it) }
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        internal fun copyMap(data: Map<String, Any?>) = copy(data) as HashMap<String, Any?>
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val orderField: String? = null,
    private val filters: List<Pair<String, Any?>> = emptyList()
) {
    internal fun documents(): LinkedHashMap<String, Map<String, Any?>> =
        synchronized(db) { db.collections.getOrPut(path) { LinkedHashMap() } }

    // Ascending; as in Firestore, a document without the field is left out.
    fun orderBy(field: String): Query = Query(db, path, field, filters)

    // Keeps the documents that hold the field with an equal value.
    fun whereEqualTo(field: String, value: Any?): Query = Query(db, path, orderField, filters + (field to value))

    fun get(): Task<QuerySnapshot> = synchronized(db) {
        var docs = documents().filter { (_, data) -> filters.all { (field, value) -> data.containsKey(field) && data[field] == value } }
            .map { (id, data) -> QueryDocumentSnapshot(id, FirebaseFirestore.copyMap(data)) }
        if (orderField != null) {
            docs = docs.filter { it.data.containsKey(orderField) }.sortedWith { a, b -> compare(a.data[orderField], b.data[orderField]) }
        }
        // Tasks.forResult hands back a task that is already complete, so callers can read its
        // result at once; the real get() completes later, after the cache or server answers.
        Tasks.forResult(QuerySnapshot(docs))
    }

    /**
     * Values of different types are ordered by their text here, whereas Firestore ranks by type
     * first, so every number comes before every string.
     */
    private fun compare(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        else -> a.toString().compareTo(b.toString())
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(documentPath: String) = DocumentReference(this, documentPath)

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val ref = document(UUID.randomUUID().toString().replace("-", "").take(20))
        return ref.set(data).continueWith { ref }
    }
}

class DocumentReference internal constructor(private val collection: CollectionReference, val id: String) {
    fun get(): Task<DocumentSnapshot> = synchronized(collection.db) {
        Tasks.forResult(DocumentSnapshot(id, collection.documents()[id]?.let { FirebaseFirestore.copyMap(it) }))
    }

    fun set(data: Map<String, Any?>): Task<Void?> = synchronized(collection.db) {
        collection.documents()[id] = FirebaseFirestore.copyMap(data)
        Tasks.forResult(null)
    }

    fun update(data: Map<String, Any?>): Task<Void?> = synchronized(collection.db) {
        val old = collection.documents()[id]
            ?: return Tasks.forException(FirebaseFirestoreException("NOT_FOUND: No document to update: ${collection.path}/$id"))
        // Keys are taken as top-level fields here; Firestore's update reads a dotted key as a path
        // into a nested map.
        collection.documents()[id] = old + FirebaseFirestore.copyMap(data)
        Tasks.forResult(null)
    }
}

class FirebaseFirestoreException(message: String) : Exception(message)

open class DocumentSnapshot internal constructor(val id: String, open val data: Map<String, Any?>?) {
    fun exists() = data != null
}

class QueryDocumentSnapshot internal constructor(id: String, override val data: Map<String, Any?>) : DocumentSnapshot(id, data)

class QuerySnapshot internal constructor(private val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    override fun iterator() = documents.iterator()
}
