/*
 * Handles the read of the first-install-date node. If the node is empty, today's date is formatted
 * with DateFormats.DATE and written, and DateOfFirstInstallCommandAddValue caches it only after
 * the write succeeds. If the node exists, the stored String is cached directly. Write failures are
 * ignored.
 */
package com.bravevan.firebase.core.commands

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import dates.DateFormats
import org.joda.time.DateTime

class DateOfFirstInstallCommandExecute(private val dateOfFirstInstallNode: DatabaseReference, private val owner: DateOfFirstInstallCommand):(DataSnapshot)->Unit {
    override fun invoke(snapshot: DataSnapshot) {
        if (!snapshot.exists()) {
            val dateOfFirstInstall=
                DateFormats.DATE.format(DateTime())
            dateOfFirstInstallNode.setValue(dateOfFirstInstall).addOnSuccessListener (
                DateOfFirstInstallCommandAddValue(dateOfFirstInstall,owner)
            ).addOnFailureListener { }
        } else {
            owner.preferences.setFirstInstall(snapshot.value as String)
        }

}
}
