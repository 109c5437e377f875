/*
 * Tests the storing of audience names and behaviour tracking against the app's fake profile
 * service, and checks several small formatters. The audiences helper builds the profile JSON the
 * service returns. The first test shows that initialize stores the names only after a wait, that a
 * profile which cannot be parsed leaves the stored value alone, and that an empty list is stored
 * as an empty string.
 */
package com.bravevan.domain.analytics.adapters

import android.os.Bundle
import com.bravevan.domain.model.lotame.Audience
import com.bravevan.domain.model.ui.stories.Tags
import com.bravevan.myapplication.App
import com.bravevan.myapplication.ui.interest.BoldItemFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudienceTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val service = app.lotameService

    /**
     * For example, audiences("x", "y") gives
     * {"profile":{"audiences":{"audience":[{"name":"x"},{"name":"y"}]}},"pid":1}.
     */
    private fun audiences(vararg names: String) =
        """{"profile":{"audiences":{"audience":[${names.joinToString(",") { """{"name":"$it"}""" }}]}},"pid":1}"""

    @Test
    fun initializeStoresAudienceNamesAfterItsWait() {
        fun audience() = app.tokenProvider.sharedPreferences.getString("AUDIENCE", null)
        service.profile = audiences("x", "y")
        app.lotameInitializer.initialize()
        // Sleeps past the initializer's wait, so its fetch has stored the names before the check.
        Thread.sleep(4500)
        assertEquals("[x,y]", audience())
        // Invalid JSON keeps the stored "[x,y]" instead of clearing it.
        service.profile = "not json"
        runBlocking { AudienceInfoFetcher(app.lotameAdapter).fetch() }
        assertEquals("[x,y]", audience())
        service.profile = audiences()
        runBlocking { AudienceInfoFetcher(app.lotameAdapter).fetch() }
        // An empty audience list is stored as "", not "[]".
        assertEquals("", audience())
    }

    @Test
    fun trackCampaignsSendsItsBehaviour() {
        app.campaignViewedTracker.trackCampaigns()
        assertEquals(listOf("campaigns"), service.received)
    }

    @Test
    fun trackAdsKeepsItsBehaviourWhenTheSendFails() {
        // Both calls show up in received, the one made while unreachable included.
        service.reachable = false
        app.adVisibleTracker.trackAds()
        service.reachable = true
        app.adVisibleTracker.trackAds()
        assertEquals(listOf("ads", "ads"), service.received)
    }

    @Test
    fun formatters() {
        // The bundle formatter gives key=value, and key=null when the key is absent.
        assertEquals("key=value", BundleEntryFormatter(Bundle().apply { putString("key", "value") })("key"))
        assertEquals("key=null", BundleEntryFormatter(Bundle())("key"))
        // Empty Tags select an empty name.
        assertEquals("", ArticleTagNameSelector(Tags()))
        assertEquals("**News**", BoldItemFormatter("News"))
        assertEquals("x", AudienceNameTransform(Audience("x")))
    }
}
