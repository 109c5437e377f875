/*
 * Stand-in for Firebase Realtime Database (FirebaseDatabase, DatabaseReference, DataSnapshot),
 * which can't be had here. The database is an in-memory tree of maps; reads and writes complete
 * at once and come back as real play-services Tasks, whose listeners run on the main looper.
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    private val root = mutableMapOf<String, Any?>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): Any? = synchronized(root) {
        path.fold(root as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun write(path: List<String>, value: Any?) = synchronized(root) {
        val parent = path.dropLast(1).fold(root) { node, key ->
            node[key] as? MutableMap<String, Any?> ?: mutableMapOf<String, Any?>().also { node[key] = it }
        }
        if (value == null) parent.remove(path.last()) else parent[path.last()] = value
    }

    companion object {
        private val instance = FirebaseDatabase()

        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>,
) {
    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + pathString)

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(database.read(path)))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }
}

class DataSnapshot internal constructor(val value: Any?) {
    fun exists(): Boolean = value != null
}
