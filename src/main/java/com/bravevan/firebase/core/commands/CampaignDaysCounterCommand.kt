/*
 * Records once per device and campaign the date the campaign was first activated, at
 * devices/<deviceId>/campaigns/<campaignId>/dateOfFirstActivate in Firebase Realtime Database, and
 * mirrors it into TokenProvider. The node is read first. If it is absent, today's date is written
 * and cached only after that write succeeds; otherwise the stored value is cached. Read and write
 * failures are ignored.
 */
package com.bravevan.firebase.core.commands

import android.content.Context
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import command.Command
import dates.DateFormats
import device.getDeviceId
import storage.TokenProvider
import org.joda.time.DateTime

class CampaignDaysCounterCommand(private val context: Context, private val preferences: TokenProvider):
    Command {

    override  fun execute() {
        val dateOfFirstActivateNode= Firebase.database.reference.child("devices").child(getDeviceId(context)).
        child("campaigns").child(preferences.getCampaignId()).child("dateOfFirstActivate")
        dateOfFirstActivateNode.get().addOnSuccessListener {taskSnapshot->
            if (!taskSnapshot.exists()) {
                val dateOfFirstOpenCampaign=DateFormats.DATE.format(DateTime())
                   dateOfFirstActivateNode.setValue(dateOfFirstOpenCampaign).addOnSuccessListener {
                       preferences.setCampaignActivateDate(dateOfFirstOpenCampaign)
                   }.addOnFailureListener { }
                } else {
                val result= taskSnapshot.value
                // The stored value is cast to String, matching what the write branch stores; any
                // other type makes the cast throw.
                preferences.setCampaignActivateDate(result as String)
            }
        }.addOnFailureListener { }
    }

}
