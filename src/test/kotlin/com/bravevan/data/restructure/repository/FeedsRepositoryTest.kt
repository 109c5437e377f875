/*
 * Tests that the app's feed repository fetches feed JSON from the in-process backend, stores it in
 * a stories cache and hands it back as mapped stories through a separate local flow. The backend's
 * feed map is keyed by host plus feed path, without a scheme. The second test builds its own
 * repository for a sport feed config, to check the request URL and what lands in its private
 * cache. It then shows that a fetch of the app's default feed, never registered in that test,
 * emits a finished-loading value followed by an error.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.myapplication.App
import config.FeedConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult

@RunWith(RobolectricTestRunner::class)
class FeedsRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun fetchedFeedLandsInTheCacheAndReadsBackAsStories() = runBlocking {
        val news = app.feedsRepository.getLatestNewsLocally()
        // news is collected again with first() after the fetch, so each collection starts the flow
        // afresh; before any fetch its first value is Loading(true).
        assertEquals(FeedResult.Loading<Any>(true), news.first())
        // A lead item with one sub-item, stored under the key the default repository requests.
        app.backend.stories.feeds["api.publisher.example/feeds/nj/top-stories"] =
            listOf("""{"id":"a","type":"lead","headline":"Storm","items":[{"id":"a1"}]}""")

        // A successful fetch emits only Loading(false) and no Success; the fetched data reaches
        // callers through the cache-backed flow above.
        assertEquals(listOf(FeedResult.Loading<Any>(false)), app.feedsRepository.fetchFeeds().toList())
        val story = (news.first() as FeedResult.Success).data.single()
        // headline becomes title, and section is "top-stories", the last segment of the feed path
        // in the backend key.
        assertEquals(listOf("a", "Storm", "top-stories", "a1"),
            listOf(story.storyId, story.title, story.section, story.subItems!![0].storyId))
    }

    @Test
    fun sportFeedGoesToItsUrlAndFailedFetchEmitsError() = runBlocking {
        // A sport config with its own url changes the base URL, and the tag becomes a query
        // parameter, which gives the URL asserted below.
        val sport = FeedConfig(feedPath = "feeds/nj/eagles", tag = "nfl", isSport = true,
            url = "https://sports.publisher.example/")
        app.backend.stories.feeds["sports.publisher.example/feeds/nj/eagles"] = listOf("""{"id":"s","tags":["nfl"]}""")
        // A fresh cache, separate from the app's, so the single story asserted below can only come
        // from this fetch.
        val cache = StoriesCacheDataSource()
        FeedsRepositoryImp(app.feedsDataSource, cache, sport).fetchFeeds().toList()
        assertEquals("https://sports.publisher.example/feeds/nj/eagles?tag=nfl",
            app.backend.requests.last().url.toString())
        assertEquals("s", cache.stories.value.single().id)

        // The top-stories feed has no backend entry in this test, so this fetch fails;
        // Loading(false) still comes first, then Error.
        val failed = app.feedsRepository.fetchFeeds().toList()
        assertEquals(FeedResult.Loading<Any>(false), failed[0])
        assertTrue((failed[1] as FeedResult.Error).exception != null)
    }
}
