package com.bravevan.networkcore.datasource.stories

import com.bravevan.networkcore.datasource.feeds.requestResult
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItem
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.head
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import result.FeedResult

/**
 * A story's details from the nudge service, and its audio summary.
 */
class RemoteStoriesDataSource(private val httpClient: HttpClient) {
    internal suspend fun getNudge(
        baseUrl: String,
        storyID: String,
        affiliate: String,
    ): FeedResult<RemoteStoryItem> =
        requestResult({ it.body<RemoteStoryItem>() }) {
            httpClient.get(baseUrl) {
                parameter("id", storyID)
                parameter("affiliate", affiliate)
            }
        }

    /** Success when a file is found at [url]. */
    suspend fun checkAudioExists(url: String): FeedResult<Unit> =
        requestResult({ }) { httpClient.head(url) }

    /** The body at [url] is the address of the approved audio. */
    suspend fun getAudioUrl(url: String): FeedResult<String> =
        requestResult({ it.bodyAsText() }) { httpClient.get(url) }
}
