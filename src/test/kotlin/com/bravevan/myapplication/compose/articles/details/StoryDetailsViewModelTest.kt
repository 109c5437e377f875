/*
 * Tests the story details view model with the app's real dependencies and in-process backend. It
 * covers loading a premium story with ad and widget slots, the reload after a login change,
 * bookmark toggling, which of the paywall, campaign and promotion events each user state posts,
 * and interest recommendation. The app is seeded with story s1, whose content holds a text, an ad
 * and a taboola element, and one topic scored 0.9. open builds a view model opened from a push,
 * sends it an ad cache and then Start, and waits for the story. waitFor and settle run the main
 * looper, because the view model's results arrive through work queued there.
 */
package com.bravevan.myapplication.compose.articles.details

import adcache.BannerAdCache
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.bravevan.domain.model.ui.stories.StoryItemType.NIMBUS
import com.bravevan.domain.model.ui.stories.StoryItemType.PUBMATIC
import com.bravevan.domain.model.ui.stories.StoryItemType.TABOOLA
import com.bravevan.domain.model.ui.stories.StoryItemType.TYPE_ONLY
import com.bravevan.events.AdvanceEvent
import com.bravevan.myapplication.App
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StoryDetailsViewModelTest {
    private val app = (RuntimeEnvironment.getApplication() as App).apply {
        backend.stories.nudgeStories["s1"] = """{"_id":"s1","url":"https://www.nj.com/eagles/s1.html",
            "headlines":{"basic":"Birds win"},"published_date":"2026-12-17T10:00:00Z","is_premium":true,
            "content_elements":[{"type":"text","content":"Kickoff"},{"type":"ad"},{"type":"taboola"}],
            "taxonomy":{"topics":[{"id":"101","name":"Eagles","score":0.9}]}}"""
    }
    private val prefs = app.tokenProvider.sharedPreferences

    /**
     * The screen's arguments come through SavedStateHandle under storyId, utmMedium and isGifted.
     */
    private fun open(gifted: Boolean = false) = StoryDetailsViewModel(
        SavedStateHandle(mapOf("storyId" to "s1", "utmMedium" to "push", "isGifted" to gifted)),
        app.userService, app.articleRepository, app.settingsStore, app.notificationsBus, app.taboolaAdProvider,
        app.tokenProvider, app.bookmarkManager, app.categoryManager, app.feedConfig, app.promotionManager,
        app.minArticleViewCommand, app.analyticsTracker, app.interestTracker, app.interestRepository,
        app.remoteConfig, app.campaignRepository,
    ).apply {
        // The ad cache is sent before Start; on the first load the PUBMATIC item already has its
        // banner view.
        handleIntent(StoryIntent.SetAdCache(BannerAdCache(app)))
        handleIntent(StoryIntent.Start)
        waitFor { story != null }
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), running main-looper work before each check,
     * and fails if the condition never holds.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Runs the looper 25 times over about 0.5 s with no condition, for checks that nothing gets
     * posted.
     */
    private fun settle() = repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Records every value the LiveData delivers from now on; observeForever also delivers a value
     * that is already set.
     */
    private fun <T> LiveData<T>.posted() = mutableListOf<T>().also { list -> observeForever { list += it } }

    @Test
    fun loadsTheStoryWithItsAdsAndWidgetAndTogglesTheBookmark() {
        prefs.edit().putString("ID_TOKEN", "reader").commit()
        val viewModel = open()
        val story = viewModel.story!!
        // The text element maps to TYPE_ONLY, the ad to a PUBMATIC banner and the taboola element
        // to TABOOLA.
        assertEquals(listOf(TYPE_ONLY, PUBMATIC, TABOOLA), story.items!!.map { it.type })
        assertTrue(story.items!![1].adView is POBBannerView)
        assertEquals("https://www.nj.com/eagles/s1.html", story.items!![2].taboolaWidget!!.let { (it as taboola.TaboolaWidget).pageUrl })
        // The share text is the headline, a space, a blank line, a space, then the URL.
        assertEquals("Birds win \n\n https://www.nj.com/eagles/s1.html", viewModel.buildShareText())
        assertTrue(ShadowLog.getLogsForTag("Advance").any { it.msg == "analytics: taboola=article" })

        // Turning on nimbus_ads_enabled before the login change makes the reload fill the ad slot
        // with NIMBUS.
        app.getSharedPreferences("remote_config", 0).edit().putBoolean("nimbus_ads_enabled", true).commit()
        val requests = app.backend.requests.size
        runBlocking { app.notificationsBus.events.emit(AdvanceEvent.LoginStateChanged) }
        // Compares references, so it waits for a newly loaded story object.
        waitFor { viewModel.story !== story }
        assertTrue(app.backend.requests.size > requests)
        assertEquals(NIMBUS, viewModel.story!!.items!![1].type)

        val bookmarked = viewModel.bookmarkState.posted()
        // Starting from not bookmarked, each toggle posts one state: true, then false.
        viewModel.toggleBookmark()
        waitFor { bookmarked.size == 1 }
        viewModel.toggleBookmark()
        waitFor { bookmarked.size == 2 }
        assertEquals(listOf(true, false), bookmarked)

        val shown = viewModel.storyLiveData.posted()
        // onBackPressed posts the current story to storyLiveData.
        viewModel.onBackPressed()
        waitFor { shown.isNotEmpty() }
        assertEquals(viewModel.story, shown.single())
    }

    @Test
    fun premiumStoryShowsThePaywallOrTheTrialCampaignButNeverWhenGifted() {
        // A reader with no tokens is shown the paywall for the premium story.
        val paywall = open().paywallEvents.posted()
        waitFor { paywall.isNotEmpty() }

        // With TOKEN set but no ID_TOKEN, a campaign event is posted instead.
        prefs.edit().putString("TOKEN", "trial").commit()
        val campaign = open().campaignEvents
        val shown = campaign.posted()
        waitFor { shown.isNotEmpty() }

        // With both TOKEN and ID_TOKEN set, a promotion event is posted.
        prefs.edit().putString("ID_TOKEN", "reader").commit()
        val promoted = open().promotionEvents.posted()
        waitFor { promoted.isNotEmpty() }

        // ID_TOKEN is still set; with TOKEN removed and the story gifted, none of the three events
        // is posted.
        prefs.edit().remove("TOKEN").commit()
        val gifted = open(gifted = true)
        val events = listOf(gifted.paywallEvents.posted(), gifted.campaignEvents.posted(), gifted.promotionEvents.posted())
        settle()
        assertEquals(listOf(0, 0, 0), events.map { it.size })
    }

    @Test
    fun subscriberIsRecommendedAnInterestAtTheThresholdUnlessAlreadyFollowed() {
        prefs.edit().putBoolean("SUBSCRIPTION_STATUS", true).commit()
        val remoteConfig = app.getSharedPreferences("remote_config", 0)
        // The first open records s1 as opened; recommendations are read from a second open made
        // after that record exists.
        fun recommended(): List<Triple<String, String, String>> {
            open()
            waitFor { app.storiesCacheDataSource.getOpenedStories().isNotEmpty() }
            val viewModel = open()
            settle()
            return viewModel.recommendedInterest.posted()
        }
        // Topic 101's score of 0.9 passes the default threshold, so the subscriber is offered
        // "Eagles".
        assertEquals(listOf(Triple("101", "Eagles", "TOPIC")), recommended())

        // A threshold of 0.95 is above the topic's 0.9, so nothing is recommended.
        remoteConfig.edit().putFloat("interest_score_threshold", 0.95f).commit()
        assertEquals(emptyList<Any>(), recommended())

        remoteConfig.edit().remove("interest_score_threshold").commit()
        prefs.edit().putString("ID_TOKEN", "reader").commit()
        // Once the user already follows 101, nothing is recommended.
        app.backend.interests.followed["reader"] = mutableListOf("101")
        assertEquals(emptyList<Any>(), recommended())
    }
}
