// Stand-in for the Cloud Firestore ktx extension (not served by any registry here): the process's
// in-memory database.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

private val database = FirebaseFirestore()

val Firebase.firestore: FirebaseFirestore
    get() = database
