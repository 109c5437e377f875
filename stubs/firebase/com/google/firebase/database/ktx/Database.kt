/*
 * Stand-in for Firebase Realtime Database's Kotlin extension (Firebase.database), which can't be
 * had here: it gives the one in-memory database of the process.
 */
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
