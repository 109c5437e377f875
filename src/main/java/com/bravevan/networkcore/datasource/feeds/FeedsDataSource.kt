package com.bravevan.networkcore.datasource.feeds

import com.bravevan.domain.model.AdvanceError
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItem
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import result.FeedResult
import util.recordException
import util.toAdvanceError

/**
 * Fetches a feed's stories: from the app's host, or for a sport feed from the feed's own url. The
 * options go into the query.
 */
class FeedsDataSource(private val httpClient: HttpClient) {
    internal suspend fun getFeeds(
        path: String,
        options: Map<String, String>,
    ): FeedResult<List<RemoteStoryItem>> = fetch(path, options)

    internal suspend fun getSportFeeds(
        url: String,
        path: String,
        options: Map<String, String>,
    ): FeedResult<List<RemoteStoryItem>> = fetch(url.removeSuffix("/") + "/" + path, options)

    private suspend fun fetch(address: String, options: Map<String, String>) =
        requestResult({ it.body<List<RemoteStoryItem>>() }) {
            httpClient.get(address) { options.forEach { (key, value) -> parameter(key, value) } }
        }
}

/**
 * Runs [request] and reads a successful response with [read]. An unsuccessful status or a thrown
 * exception becomes FeedResult.Error; cancellation is rethrown.
 */
internal suspend fun <T> requestResult(
    read: suspend (HttpResponse) -> T,
    request: suspend () -> HttpResponse,
): FeedResult<T> =
    try {
        val response = request()
        if (response.status.isSuccess()) {
            FeedResult.Success(read(response))
        } else {
            val text = response.bodyAsText()
            FeedResult.Error(
                AdvanceError(
                    message = "ResponseFailed",
                    code = response.status.value.toString(),
                    error = text,
                    exception = ResponseException(response, text),
                )
            )
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        exception.recordException()
        FeedResult.Error(exception.toAdvanceError())
    }
