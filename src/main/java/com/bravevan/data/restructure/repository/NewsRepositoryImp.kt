/*
 * Sends read-it-later toggles to the server through a Ktor client and wraps each answer as a
 * NewsNetworkEvent.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.repository.NewsNetworkEvent
import com.bravevan.domain.repository.NewsRepository
import com.bravevan.networkcore.remote.call
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.Serializable
import result.FeedResult
import storage.TokenProvider

/**
 * Implements NewsRepository over a Ktor HttpClient; the request carries the user's id token from
 * tokenProvider.
 */
class NewsRepositoryImp(
    private val httpClient: HttpClient,
    private val tokenProvider: TokenProvider,
) : NewsRepository {
    /**
     * Asks the server to flip the story's read-it-later mark; the answer tells whether it is now
     * checked.
     */
    override fun toggleReadItLater(storyId: String): Flow<FeedResult<NewsNetworkEvent>> = flow {
        // The id token identifies the user, and story_id names the story whose mark is flipped.
        val params = mapOf("id_token" to tokenProvider.getIdToken(), "story_id" to storyId)
        // The answer is decoded as ReadItLaterResponse; its success and checked values go into the
        // event unchanged.
        when (val result = httpClient.call<ReadItLaterResponse>(HttpMethod.Post, "user/read-it-later/toggle", params)) {
            is FeedResult.Success ->
                emit(FeedResult.Success(NewsNetworkEvent.ReadItLaterChecked(result.data.success, result.data.checked)))
            is FeedResult.Error -> emit(FeedResult.Error(result.error, result.exception))
        }
    }
}

/**
 * The toggle answer as kotlinx.serialization decodes it; neither field has a default, so both must
 * be present.
 */
@Serializable
data class ReadItLaterResponse(val success: Boolean, val checked: Boolean)
