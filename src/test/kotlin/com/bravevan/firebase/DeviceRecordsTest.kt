/*
 * Tests commands that record device and campaign state in shared preferences and under the
 * device's node in the Firebase realtime database. The init block gives each test a random
 * ANDROID_ID, so its node does not hold data from earlier tests, and node builds paths under
 * devices/<deviceId>. After each command, idle() runs the work queued on the main looper. The
 * tomorrow helper acts as a later run of the app: it clears local data, moves Joda time forward
 * one day, runs the block and then restores the clock. The tests then check which values keep
 * their first-run state.
 */
package com.bravevan.firebase

import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import com.bravevan.domain.model.firebase.Promotions
import com.bravevan.firebase.core.commands.FirstInstallCommand
import com.bravevan.myapplication.App
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import dates.DateFormats
import device.getDeviceId
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DeviceRecordsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.tokenProvider.sharedPreferences
    /**
     * Today's date in the format the commands store, compared with saved dates.
     */
    private val today = DateFormats.DATE.format(DateTime())

    // A new device for each test, as the database outlives a test
    init { Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString()) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun saved(key: String) = prefs.getString(key, null)
    /**
     * Folds segments onto the device node; for example, node("campaigns", "c1", "complete") is
     * devices/<deviceId>/campaigns/c1/complete.
     */
    private fun node(vararg path: String) =
        path.fold(Firebase.database.reference.child("devices").child(getDeviceId(app))) { n, p -> n.child(p) }

    /** Runs [block] tomorrow with the app's data cleared, as a later run of the app. */
    private fun tomorrow(block: () -> Unit) {
        app.getSharedPreferences("device", 0).edit().clear().commit()
        // Both preference files are cleared, and only CAMPAIGN_ID "c1" is put back.
        prefs.edit().clear().putString("CAMPAIGN_ID", "c1").commit()
        // 86_400_000 ms is one day.
        DateTimeUtils.setCurrentMillisOffset(86_400_000)
        // finally restores the system clock even if block throws, so later tests see real time.
        try { block(); idle() } finally { DateTimeUtils.setCurrentMillisSystem() }
    }

    @Test
    fun firstRunRecordsVersionAndDateAndLaterRunsKeepThem() {
        // onCreate runs the first-install commands, which record version "1.0" and today's date.
        app.onCreate(); idle()
        assertEquals("1.0", saved("FIRST_VERSION_INSTALL"))
        assertEquals(today, saved("FIRST_INSTALL_DATE"))
        tomorrow {
            // The later run reports version "2.0" with local data cleared, yet both saved values
            // stay those of the first run.
            FirstInstallCommand(app, PackageInfo().apply { versionName = "2.0" }, app.tokenProvider).execute()
            app.dateOfFirstInstallCommand.execute()
        }
        assertEquals("1.0", saved("FIRST_VERSION_INSTALL"))
        assertEquals(today, saved("FIRST_INSTALL_DATE"))
    }

    @Test
    fun localMobileIdOverwritesRemoteElseRemoteIsCached() {
        // A remote id exists and there is no local FIREBASE_MUID, so sync caches the remote one as
        // MOBILE_ID.
        node("mobile_user_identifier").setValue("remote")
        app.firebaseMobileIdCommand.syncMobileId(); idle()
        assertEquals("remote", saved("MOBILE_ID"))
        // Once a local id exists, it wins and is also written to the node.
        prefs.edit().putString("FIREBASE_MUID", "local").commit()
        app.firebaseMobileIdCommand.syncMobileId(); idle()
        assertEquals("local", saved("MOBILE_ID"))
        assertEquals("local", node("mobile_user_identifier").get().result.value)
    }

    @Test
    fun campaignDaysCounterRecordsTodayOnce() {
        app.tokenProvider.setCampaignId("c1")
        app.campaignDaysCounterCommand.execute(); idle()
        assertEquals(today, saved("CAMPAIGN_ACTIVATE_DATE"))
        // A day later, with local data cleared, the activation date is still today's and not
        // tomorrow's.
        tomorrow { app.campaignDaysCounterCommand.execute() }
        assertEquals(today, saved("CAMPAIGN_ACTIVATE_DATE"))
    }

    @Test
    fun statusTwoClearsCachedCampaign() {
        app.tokenProvider.setCampaignId("c1")
        app.tokenProvider.setCampaignActivateDate(today)
        // Status 1 keeps the cached campaign.
        app.campaignStatusCommand.setStatus(1); idle()
        assertEquals("c1", saved("CAMPAIGN_ID"))
        // Status 2 writes 2 to campaigns/c1/complete and sets both cached values to "".
        app.campaignStatusCommand.setStatus(2); idle()
        assertEquals(2L, node("campaigns", "c1", "complete").get().result.value)
        assertEquals("" to "", saved("CAMPAIGN_ID") to saved("CAMPAIGN_ACTIVATE_DATE"))
    }

    @Test
    fun campaignListDecodesIgnoringUnknownKeys() {
        // The "new" key matches no field and is ignored in decoding.
        app.backend.campaigns.campaigns += """{"id":"1","minFirstInstallVersion":"1.0","numberOfFreeDays":7,
            "freeDayCampaignId":"f","offerId":"o","offerAvailabilityDays":3,"offerCampaignId":"c","new":1}"""
        val campaigns = runBlocking { app.campaignRepository.getCampaigns() }
        assertEquals(listOf(Promotions("1", "1.0", 7, "f", "o", 3, "c")), campaigns)
        // The campaign request carries the header No-Authentication: true.
        assertEquals("true", app.backend.requests.last().headers["No-Authentication"])
        // Every field is needed
        app.backend.campaigns.campaigns += """{"id":"2"}"""
        assertThrows(SerializationException::class.java) { runBlocking { app.campaignRepository.getCampaigns() } }
    }
}
