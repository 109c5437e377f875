/*
 * Syncs the device's mobile user identifier with devices/<deviceId>/mobile_user_identifier in
 * Firebase. After a successful read, a non-empty FIREBASE_MUID in shared preferences wins: it is
 * written remotely and cached through setMobileId once that write succeeds. Otherwise the remote
 * value, which may be null, is cached instead.
 */
package com.bravevan.firebase.core.commands

import android.content.Context
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import device.getDeviceId
import storage.TokenProvider

class FirebaseMobileIdCommand(val context: Context, private val preferences: TokenProvider) {

     fun syncMobileId(){
        val mobileIdNode= Firebase.database.reference.child("devices").child(getDeviceId(context)).child("mobile_user_identifier")
        mobileIdNode.get().addOnSuccessListener {
            // A missing key becomes an empty string, so it falls through to the remote branch.
            val firebaseId=preferences.sharedPreferences.getString("FIREBASE_MUID",null)?: ""
            if (firebaseId.isNotEmpty()) {
                mobileIdNode.setValue(preferences.sharedPreferences.getString("FIREBASE_MUID", "")).addOnSuccessListener {
                    preferences.setMobileId(firebaseId)
                }.addOnFailureListener { }
            }else{
                preferences.setMobileId(it.value as String?)
            }
        }.addOnFailureListener { }
    }
}
