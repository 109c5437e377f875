/*
 * Tests the interest feed view model: after a Refresh event on the notifications bus it either
 * loads the feed for the followed interests with ad slots between stories, or posts noResults.
 * refresh builds a view model with the given feed config and sets its ad cache. It idles the main
 * looper once before emitting Refresh, then polls the looper until the given condition holds.
 */
package com.bravevan.myapplication.ui.interest

import adcache.BannerAdCache
import android.os.Looper
import backend.InterestRoutes.FeedStory
import com.bravevan.domain.model.ui.stories.StoryItemType.NATIVO
import com.bravevan.domain.model.ui.stories.StoryItemType.NIMBUS
import com.bravevan.domain.model.ui.stories.StoryItemType.PUBMATIC
import com.bravevan.domain.model.ui.stories.StoryItemType.TYPE_ONLY
import com.bravevan.events.AdvanceEvent
import com.bravevan.myapplication.App
import config.FeedConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterestViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun refresh(config: FeedConfig, done: InterestViewModel.() -> Boolean): InterestViewModel {
        val viewModel = InterestViewModel(
            app.interestRepository, app.notificationsBus, app.userService, config, app.remoteConfig,
            app.analyticsTracker, app.adUnitIds,
        )
        viewModel.adCache = BannerAdCache(app)
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { app.notificationsBus.events.emit(AdvanceEvent.Refresh) }
        // Up to 500 polls, 20 ms apart (about 10 s), before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.done()) return viewModel
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun refreshGivesTheFeedWithASlotAfterEveryAdInterval() {
        app.tokenProvider.sharedPreferences.edit().putString("ID_TOKEN", "reader").commit()
        app.backend.interests.followed["reader"] = mutableListOf("101")
        // Seven stories for topic 101 and one for 102; only the seven from the followed topic
        // appear in the results.
        app.backend.interests.feed += (1..7).map { FeedStory("s$it", "Story $it", "/s$it.html", "101") } +
            FeedStory("x", "Phillies", "/x.html", "102")

        val withNativo = refresh(FeedConfig(adInterval = 3, nativoEnabled = true)) { storyItemsState.value != null }
        val stories = listOf(TYPE_ONLY, TYPE_ONLY, TYPE_ONLY)
        // adInterval 3 places slots after stories 3 and 6 and one after the last story; with
        // nativo on, the slots are NATIVO, PUBMATIC, NATIVO.
        assertEquals(stories + NATIVO + stories + PUBMATIC + TYPE_ONLY + NATIVO,
            withNativo.storyItemsState.value!!.map { it.type })
        // The story's tag is named "Eagles", the name of topic 101.
        assertEquals("Eagles", withNativo.storyItemsState.value!![0].tags!!.single().name)

        // With nimbus enabled and nativo off, every slot is NIMBUS.
        app.getSharedPreferences("remote_config", 0).edit().putBoolean("nimbus_ads_enabled", true).commit()
        val nimbus = refresh(FeedConfig(adInterval = 3)) { storyItemsState.value != null }
        assertEquals(stories + NIMBUS + stories + NIMBUS + TYPE_ONLY + NIMBUS, nimbus.storyItemsState.value!!.map { it.type })
    }

    @Test
    fun anEmptyFeedOrAnErrorPostsNoResults() {
        app.tokenProvider.sharedPreferences.edit().putString("ID_TOKEN", "reader").commit()
        // No followed interests are registered for "reader" in this test, and the refresh ends in
        // noResults.
        refresh(FeedConfig()) { noResults.value != null }

        // Without ID_TOKEN the refresh also ends in noResults.
        app.tokenProvider.sharedPreferences.edit().remove("ID_TOKEN").commit()
        refresh(FeedConfig()) { noResults.value != null }
    }
}
