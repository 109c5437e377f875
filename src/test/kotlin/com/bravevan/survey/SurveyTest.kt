/*
 * Runs the app's survey repository against the in-process backend. Every call's flow is collected
 * to its end and must open with Loading(true), then Loading(false); the third item is the answer.
 */
package com.bravevan.survey

import com.bravevan.myapplication.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult

@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    /**
     * A flow with fewer than three items fails here, either on the assertion or on it[2].
     */
    private fun answer(flow: Flow<FeedResult<Any?>>) = runBlocking { flow.toList() }.let {
        assertEquals(listOf(FeedResult.Loading<Any?>(true), FeedResult.Loading(false)), it.take(2))
        it[2]
    }

    @Test
    fun startAndSaveEmitLoadingThenTheBackendsAnswer() {
        val surveys = (RuntimeEnvironment.getApplication() as App).surveyRepository
        val started = answer(surveys.startSurvey("s1", "v1")) as FeedResult.Success
        assertEquals("""{"responseId":"1"}""", started.data.toString())

        // The save reuses survey s1, version v1 and the response id 1 returned above. The next
        // save switches to version v2 and gets a 404 error.
        val saved = answer(surveys.saveSurvey("s1", "v1", "1", mapOf("q1" to "yes"))) as FeedResult.Success
        assertEquals("""{"responseId":"1","answers":{"q1":"yes"}}""", saved.data.toString())
        // Not started: not saved
        val unknown = answer(surveys.saveSurvey("s1", "v2", "1", mapOf())) as FeedResult.Error
        assertEquals("404", unknown.error?.code)
    }
}
