/*
 * Callback for the read of the first-version-install node. When no value exists, the current
 * build's versionName is written, and FirstInstallCommandAddValue caches it after the write
 * succeeds; write failures are ignored.
 */
package com.bravevan.firebase.core.commands

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

class FirstInstallCommandExecute(private val reference: DatabaseReference, private val owner: FirstInstallCommand):(DataSnapshot)->Unit {
    override fun invoke(snapshot: DataSnapshot) {
        // The first recorded versionName is kept. An existing value goes straight into
        // FIRST_VERSION_INSTALL, bypassing setFirstVersionInstall.
        if (!snapshot.exists()) {
            reference.setValue(owner.buildInfo.versionName).addOnSuccessListener (
                FirstInstallCommandAddValue(owner)
            ).addOnFailureListener { }
        } else {
            with(owner.preferences.sharedPreferences.edit()){
                    // A stored value that is not a String makes this cast throw.
                    putString("FIRST_VERSION_INSTALL",snapshot.value as String)
                    // apply() makes the value visible in memory at once and persists it to disk
                    // asynchronously.
                    apply()
                }

        }

}
}
