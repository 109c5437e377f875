/*
 * Writes a completion status for the current campaign to
 * devices/<deviceId>/campaigns/<campaignId>/complete once a read of that node succeeds; the value
 * read is not used.
 */
package com.bravevan.firebase.core.commands

import android.content.Context
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import device.getDeviceId
import storage.TokenProvider

class CampaignStatusCommand(val context: Context, private val preferences: TokenProvider) {

     fun setStatus(status:Long){
        val completeNode= Firebase.database.reference.child("devices").child(getDeviceId(context)).
        child("campaigns").child(preferences.getCampaignId()).
        child("complete")
         completeNode.get().addOnSuccessListener {
             completeNode.setValue(status)
             // Status 2 clears the local campaign id and activation date right after setValue
             // starts, without waiting for the write to succeed.
             if (status==2L){
                 preferences.setCampaignId("")
                 preferences.setCampaignActivateDate("")
             }
         }.addOnFailureListener { }

    }
}
