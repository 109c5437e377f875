/*
 * Looks up devices/<device id>/dateOfFirstInstall in the Firebase Realtime Database and, on
 * success, hands the reference and this command to DateOfFirstInstallCommandExecute; a failed read
 * goes to an empty listener and is dropped.
 */
package com.bravevan.firebase.core.commands

import android.content.Context
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import command.Command
import device.getDeviceId
import storage.TokenProvider

class DateOfFirstInstallCommand(private val context: Context, val preferences: TokenProvider) : Command {

    override fun execute() {
        val reference = Firebase.database.reference.child("devices").child(getDeviceId(context))
            .child("dateOfFirstInstall")
        reference.get().addOnSuccessListener(DateOfFirstInstallCommandExecute(reference, this)).addOnFailureListener { }
    }
}
