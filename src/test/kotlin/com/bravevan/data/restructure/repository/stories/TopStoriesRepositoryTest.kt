/*
 * Tests how top stories are ordered and typed. The first test fetches the top-stories and local
 * feeds into the cache and reads them back sorted with the feature toggle on. The second test runs
 * the phone sorter directly, with the toggle off and for a sport config with a window size. Each
 * story is reduced to an "id:type:title" string, so a single list comparison checks order, type
 * and title together.
 */
package com.bravevan.data.restructure.repository.stories

import ad.FeatureToggles
import com.bravevan.data.restructure.sorter.topstories.TopStoriesPhoneSorter
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.domain.model.ui.stories.StoryItemType.*
import com.bravevan.myapplication.App
import config.FeedConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TopStoriesRepositoryTest {
    private fun List<StoryItem>.ids() = map { "${it.storyId}:${it.type}:${it.title}" }

    @Test
    fun cachedTopAndLocalStoriesComeSortedWithTheToggleOn() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        // Each item exercises one mapping: a lead with an alternate headline and a sub-item, a
        // story with a major layout, a latest, a secondary, and an auto item with its own
        // auto_items.
        app.backend.stories.feeds["api.publisher.example/feeds/nj/top-stories"] = listOf(
            """{"id":"l","type":"lead","headline":"L","headlines":{"alternate":"Alt"},"items":[{"id":"x"}]}""",
            """{"id":"m","type":"story","additional_properties":{"layout":"major"}}""",
            """{"id":"n","type":"latest"}""", """{"id":"s","type":"secondary"}""",
            """{"id":"u","type":"auto","auto_items":[{"id":"u1"}]}""")
        app.backend.stories.feeds["api.publisher.example/feeds/nj/local"] = listOf("""{"id":"t","type":"secondary"}""")
        app.feedsRepository.fetchFeeds().toList()
        app.localFeedsRepository.fetchFeeds().toList()
        // FeatureToggles.enabled is a global that outlives this test; the other test sets it
        // explicitly for that reason.
        FeatureToggles.enabled = true
        // With the toggle on, the major promo and the latest come first, the lead becomes
        // SECONDARY under its alternate headline with its sub-item dropped, the local story t
        // follows the top stories, and the auto item is replaced by u1 as TYPE_ONLY.
        assertEquals(listOf("m:MAJOR_PROMO:", "n:LATEST:", "l:SECONDARY:Alt", "s:SECONDARY:", "t:SECONDARY:", "u1:TYPE_ONLY:"),
            app.topStoriesRepository.loadCachedStories().first().ids())
    }

    @Test
    fun toggleOffAddsSubItemsAndSportWindowsDropBlankTitles() {
        FeatureToggles.enabled = false
        val sub = listOf(StoryItem("x"))
        // p has no type, only a "standard" layout, and comes out as PROMO.
        val stories = listOf(StoryItem("n", LATEST, subItems = sub), StoryItem("l", LEAD, subItems = sub),
            StoryItem("p", layout = "standard"), StoryItem("s", SECONDARY, subItems = sub))
        // With the toggle off, the lead moves to the front as SECONDARY and is followed by its
        // sub-item as LEAD_SUB_ITEM; the secondary's sub-item is also typed LEAD_SUB_ITEM; the
        // latest moves to the end, followed by its sub-item as LATEST_SUB_ITEM.
        assertEquals(listOf("l:SECONDARY:", "x:LEAD_SUB_ITEM:", "p:PROMO:", "s:SECONDARY:", "x:LEAD_SUB_ITEM:",
            "n:LATEST:", "x:LATEST_SUB_ITEM:"), TopStoriesPhoneSorter(FeedConfig()).sort(stories).ids())

        val sport = listOf(StoryItem("a", title = "A"), StoryItem("b", title = " "), StoryItem("c", title = "C"),
            StoryItem("d", title = "D"))
        // Out of four stories only a and c remain, both as AUTO: b, whose title is blank, is
        // dropped, and with windowSize 2 d is not kept.
        assertEquals(listOf("a:AUTO:A", "c:AUTO:C"),
            TopStoriesPhoneSorter(FeedConfig(isSport = true, windowSize = 2)).sort(sport).ids())
    }
}
