/*
 * Tests the interest repository against the app's backend: following and unfollowing topics,
 * delivery and excluded topic groups, story history, and errors passed through. Every test signs
 * in as u1 first. Each repository flow is expected to emit a single Success, which value() unwraps
 * and which fails the test on anything else.
 */
package com.bravevan.data.restructure

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import com.bravevan.domain.model.interest.ManageKeywordAction.FOLLOW
import com.bravevan.domain.model.interest.ManageKeywordAction.UNFOLLOW
import com.bravevan.domain.model.interest.ManageTopicsAction
import com.bravevan.myapplication.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import model.DeliverySettings
import model.InterestStory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult
import result.FeedResult.Error
import result.FeedResult.Success

@RunWith(RobolectricTestRunner::class)
class InterestRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val repository = app.interestRepository

    /**
     * single throws unless the flow emits exactly one item, and the cast fails on an Error.
     */
    private fun <T> Flow<FeedResult<T>>.value() = runBlocking { (single() as Success).data }

    /**
     * The followed topics as the backend now reports them, read through a fresh getCustomAlerts
     * call.
     */
    private fun topics() = (repository.getCustomAlerts().value()).userData.topics

    @Before
    fun signIn() {
        // commit rather than apply, so the token is stored before the test body sends any request.
        app.tokenProvider.sharedPreferences.edit().putString("ID_TOKEN", "u1").commit()
    }

    @Test
    fun followedKeywordIsListedUntilUnfollowed() {
        repository.keyword(FOLLOW, "101").value()
        assertEquals(listOf("101"), topics())
        // The unfollow answer already lists the remaining topics, here none.
        val list = repository.keyword(UNFOLLOW, "101").value() as CustomAlertsKeywordResponse
        assertEquals(emptyList<String>(), list.userData.topics)
        assertEquals(emptyList<String>(), topics())
    }

    @Test
    fun categoryLocationAndTeamFollowByIndex() {
        repository.category(FOLLOW, "102").value()
        repository.location(FOLLOW, "201").value()
        repository.team(FOLLOW, "301").value()
        assertEquals(listOf("102", "201", "301"), topics())
        // All three kinds use the keyword endpoint; only the index parameter carries their ids.
        app.backend.requests.take(3).forEach {
            assertEquals("/user/follow/keyword", it.url.encodedPath)
        }
        assertEquals(listOf("102", "201", "301"), app.backend.requests.take(3).map { it.url.parameters["index"] })
    }

    @Test
    fun deliveryAndExcludes() {
        // delivery(false) turns email off and leaves notifications on.
        assertEquals(DeliverySettings(false, true), repository.delivery(false).value())
        repository.excludes(ManageTopicsAction.ADD, "sports").value()
        // The last request is the excludes call, which sends its action and group as query
        // parameters.
        val sent = app.backend.requests.last().url.parameters
        assertEquals(listOf("add", "sports"), listOf(sent["action"], sent["topic_group"]))
        val alerts = repository.getCustomAlerts().value()
        assertEquals(listOf("sports"), alerts.topicGroups)
        // After the delivery change, only send_notifications remains among the user's channels.
        assertEquals(listOf("send_notifications"), alerts.userData.channels)
    }

    @Test
    fun storyHistoryMapsSixFields() {
        // History is keyed by user id, which must be u1 to match the signed-in token.
        app.backend.interests.history["u1"] = mutableListOf(InterestStory("s1", "slug", "article", "Ann", "/r", "2024-05-01"))
        assertEquals(listOf(InterestStory("s1", "slug", "article", "Ann", "/r", "2024-05-01")), repository.stories().value())
    }

    @Test
    fun errorAnswersPassThrough() = runBlocking {
        // Team 999 is unknown to the backend and gives 404; clearing the token then gives 401.
        assertEquals("404", (repository.team(FOLLOW, "999").single() as Error).error?.code)
        app.tokenProvider.sharedPreferences.edit().putString("ID_TOKEN", "").commit()
        assertEquals("401", (repository.getCustomAlerts().single() as Error).error?.code)
    }
}
