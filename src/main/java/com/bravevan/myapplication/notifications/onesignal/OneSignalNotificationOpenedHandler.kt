package com.bravevan.myapplication.notifications.onesignal

import android.content.Context
import android.content.Intent
import android.util.Log
import com.bravevan.myapplication.ui.navigation.NavActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

class OneSignalNotificationOpenedHandler(private val context: Context) :
    OneSignal.NotificationOpenedHandler {
    /**
     * Opens [NavActivity] with the notification's launch URL, falling back to the
     * "uri" and then "url" entries of the additional data when no launch URL is set.
     *
     * @param result The message and data payload from the push
     */
    override fun notificationOpened(result: OSNotificationOpenResult) {
        var url: String? = ""
        try {
            url = result.notification.payload.launchURL
           // Each fallback applies only while url is still null or empty.
           if (url.isNullOrEmpty() && result.notification.payload.additionalData.has(KEY_URI))
                url = result.notification.payload.additionalData.getString(KEY_URI)

        if (url.isNullOrEmpty() && result.notification.payload.additionalData.has(
                KEY_URL))
                url = result.notification.payload.additionalData.getString(KEY_URL)
        }catch (e: Exception) {
            Log.d(" OneSignal", "exception here")
        }
        // Runs even if the lookup above threw, so the activity opens with whatever url was last
        // assigned.
        context.startActivity(getIntent(url))

    }

    private fun getIntent(launchUrl: String?): Intent {
        val launchIntent = Intent(context, NavActivity::class.java)
        // A null url adds no extra, but an empty one is still passed.
        if (launchUrl != null) {
            launchIntent.putExtra("url", launchUrl)
        }
        // Required when context is not an Activity, since Android refuses to start an activity
        // from such a context without a new task.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return launchIntent
    }

    companion object {
        private const val KEY_URI = "uri"
        private const val KEY_URL = "url"
    }
}
