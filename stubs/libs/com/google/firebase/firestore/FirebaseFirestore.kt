// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry here): a
// database kept in memory for the process, with collections of documents. Writes complete their Task
// at once, as a write to the local cache does.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore internal constructor() {
    internal val collections = HashMap<String, HashMap<String, Any>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    fun document(documentPath: String) = DocumentReference(db, path, documentPath)
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, val collectionPath: String, val id: String) {
    /** Replaces the document with data. */
    fun set(data: Any): Task<Void> {
        synchronized(db.collections) {
            db.collections.getOrPut(collectionPath) { HashMap() }[id] = data
        }
        // Done at once; real Firestore completes it on server commit.
        return Tasks.forResult(null)
    }
}
