/*
 * Tests the notification-opened handler that App.onCreate registers with OneSignal: opening a
 * notification starts NavActivity as a new task with a "url" extra. The handler is read by
 * reflection from the init builder's private field. Each open builds a payload with a launch URL
 * and additional data, calls the handler and returns the next activity started on the Robolectric
 * shadow application.
 */
package com.bravevan.myapplication.notifications.onesignal

import android.content.Intent
import com.bravevan.myapplication.ui.navigation.NavActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OneSignalNotificationOpenedHandlerTest {
    @Test
    fun openingANotificationStartsNavActivityWithItsUrl() {
        val app = RuntimeEnvironment.getApplication()
        // The handler App.onCreate registered
        val builder = OneSignal.getCurrentOrNewInitBuilder()
        val handler = builder.javaClass.getDeclaredField("mNotificationOpenedHandler")
            .apply { isAccessible = true }.get(builder) as OneSignal.NotificationOpenedHandler
        fun open(link: String?, data: String): Intent {
            handler.notificationOpened(OSNotificationOpenResult().apply {
                notification = OSNotification().apply {
                    payload = OSNotificationPayload().apply { launchURL = link; additionalData = JSONObject(data) }
                }
            })
            return shadowOf(app).nextStartedActivity
        }

        // A launch URL is preferred over the data's "uri".
        val intent = open("launch", """{"uri":"uri"}""")
        assertEquals(
            listOf(NavActivity::class.java.name, Intent.FLAG_ACTIVITY_NEW_TASK, "launch"),
            listOf(intent.component?.className, intent.flags, intent.getStringExtra("url"))
        )
        // With no launch URL, "uri" is preferred over "url".
        assertEquals("uri", open(null, """{"uri":"uri","url":"url"}""").getStringExtra("url"))
        // An empty launch URL counts as absent, and "url" is used when there is no "uri".
        assertEquals("url", open("", """{"url":"url"}""").getStringExtra("url"))
    }
}
