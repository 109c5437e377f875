/*
 * Tests fetching story details from the backend's nudge endpoint. It checks how the URL, published
 * date, interests and audio URL are mapped, how the story is saved with its interests, and in what
 * order results come when a cached copy exists or the fetch fails. The app is seeded with one
 * nudge story "n1" when the test class is built. The fetch helper collects the whole flow and then
 * joins the app scope's child jobs, so work launched there has finished before the next fetch or
 * assertion. The audio summary flag is global and is switched off after each test.
 */
package com.bravevan.data.restructure.repository.stories

import com.bravevan.cache.database.entities.taxonomy.InterestType.*
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.myapplication.App
import flags.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult

@RunWith(RobolectricTestRunner::class)
class StoryDetailsRepositoryTest {
    /**
     * The JSON gives a date at UTC-5, one related item, an audio-summary tag, a topic, a category,
     * two location named entities (the second without a name) and one entity.
     */
    private val app = (RuntimeEnvironment.getApplication() as App).apply {
        backend.stories.nudgeStories["n1"] = """{"id":"n1","url":"https://www.nj.com/news/fire.html",
            "website_url":"/news/fire.html","published_date":"2024-03-01T20:00:00-05:00","items":[{"id":"r1"}],
            "taxonomy":{"tags":[{"name":"@audiosummary"}],"topics":[{"id":"t1","name":"Weather","score":0.1}],
            "categories":[{"id":"c1","name":"News","score":0.0}],"named_entities":[{"id":"l1","name":"Newark",
            "type":"location"},{"id":"l2","type":"location"}],"entities":[{"name":"Trenton","label":"Trenton","types":"City, Place","score":0.9}]}}"""
    }
    private val loading = FeedResult.Loading<Any>(true)
    private val loaded = FeedResult.Loading<Any>(false)

    /**
     * Joining the children of the app scope's Job waits for work that fetchArticle launched there,
     * such as the cache write that a later fetch reads back.
     */
    private fun fetch(id: String = "n1") = runBlocking {
        app.storyDetailsRepository.fetchArticle(id, false, null).toList()
            .also { app.scope.coroutineContext[Job]!!.children.toList().joinAll() }
    }

    /**
     * The audio URL of the last emitted value, which must be a Success.
     */
    private fun audioOf(results: List<FeedResult<StoryItem>>) = (results.last() as FeedResult.Success).data.audioUrl

    /**
     * FeatureFlags is shared across tests, so the flag is reset here rather than in each test.
     */
    @After
    fun flagOff() = FeatureFlags.get().set("enableAudioSummaryPlayer", false)

    @Test
    fun storyComesFromTheNudgeWithItsAudioAndIsSavedWithItsInterests() {
        FeatureFlags.get().set("enableAudioSummaryPlayer", true)
        // The backend reports this summary file as present; its date is the story's date in UTC:
        // 2024-03-01T20:00-05:00 plus 5 hours is 2024-03-02T01:00Z.
        app.backend.stories.audioFiles += "nj_multi_2024-03-02.mp3"
        val results = fetch()
        // With nothing cached the order is Loading(true), Loading(false), then Success at index 2.
        assertEquals(listOf(loading, loaded), results.take(2))
        val story = (results[2] as FeedResult.Success).data
        // The url field comes from website_url, the date is normalised to UTC, and of the topic
        // and the category only the topic "Weather" is in the story's interests.
        assertEquals(listOf("/news/fire.html", "2024-03-02T01:00:00Z", "Weather"),
            listOf(story.url, story.publishedDate, story.interests!!.single().name))
        assertEquals("https://summarizer-media.publisher.example/nj_multi_2024-03-02.mp3", story.audioUrl)
        // The saved story keeps the topic, the location l1 and the entity keyed by its name
        // "Trenton"; l2, which has no name, and the category c1 are absent.
        assertEquals(listOf("t1" to TOPIC, "l1" to LOCATION, "Trenton" to ENTITY),
            app.storiesCacheDataSource.getStory("n1")!!.interests!!.map { it.id to it.type })
    }

    @Test
    fun cachedStoryComesFirstAndAnErrorShowsOnlyWhenNothingWasCached() {
        fetch()
        val again = fetch()
        // On a second fetch the cached story is emitted between Loading(true) and Loading(false),
        // so the Success is at index 1.
        assertEquals(listOf(loading, loaded), listOf(again[0], again[2]))
        assertEquals("r1", (again[1] as FeedResult.Success).data.relatedStories!!.single().storyId)
        app.backend.stories.nudgeStories.clear()
        // With the backend emptied, the cached copy still gives loading, cached Success and
        // loaded; drop(3) must be empty, so no Error follows.
        assertEquals(listOf(loading, loaded), fetch().let { listOf(it[0], it[2]) + it.drop(3) })
        // An id that is neither cached nor on the backend gives Loading(true), Loading(false),
        // then Error.
        val failed = fetch("none")
        assertEquals(listOf(loading, loaded), failed.take(2))
        assertTrue(failed[2] is FeedResult.Error)
    }

    @Test
    fun audioUrlIsTheApprovedOneOrNoneWhenTheSummaryFileIsMissing() {
        // Approved audio is keyed by the host and path of the story URL without the scheme; with
        // the flag off this URL is used.
        app.backend.stories.approvedAudio["www.nj.com/news/fire.html"] = "https://cdn.example/fire.mp3"
        assertEquals("https://cdn.example/fire.mp3", audioOf(fetch()))
        app.backend.stories.approvedAudio.clear()
        // With no approved entry and the flag off there is no audio.
        assertEquals(null, audioOf(fetch()))
        // With the flag on but no summary file registered in this test, audioUrl is still null.
        FeatureFlags.get().set("enableAudioSummaryPlayer", true)
        assertEquals(null, audioOf(fetch()))
    }
}
