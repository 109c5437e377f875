/*
 * Looks up devices/<device id>/firstVersionInstalled in the Firebase Realtime Database and, on
 * success, hands the reference and this command, with its package info and preferences, to
 * FirstInstallCommandExecute; a failed read goes to an empty listener.
 */
package com.bravevan.firebase.core.commands

import android.content.Context
import android.content.pm.PackageInfo
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import command.Command
import device.getDeviceId
import storage.TokenProvider

class FirstInstallCommand(private val context: Context, val buildInfo: PackageInfo, val preferences: TokenProvider) :
    Command {

    override fun execute() {
        val reference = Firebase.database.reference.child("devices").child(getDeviceId(context))
            .child("firstVersionInstalled")
        reference.get().addOnSuccessListener(FirstInstallCommandExecute(reference, this)).addOnFailureListener { }
    }
}
