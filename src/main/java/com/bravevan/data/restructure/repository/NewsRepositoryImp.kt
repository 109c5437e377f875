package com.bravevan.data.restructure.repository

import com.bravevan.domain.repository.NewsNetworkEvent
import com.bravevan.domain.repository.NewsRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.Serializable
import result.FeedResult
import storage.TokenProvider
import util.toAdvanceError

class NewsRepositoryImp(
    private val client: HttpClient,
    private val tokenProvider: TokenProvider,
) : NewsRepository {
    /**
     * Asks the server to flip the story's read-it-later mark; the answer tells whether it is now
     * checked.
     */
    override fun toggleReadItLater(storyId: String): Flow<FeedResult<NewsNetworkEvent>> =
        flow {
            val result = try {
                val response: ReadItLaterResponse = client.post("user/read-it-later/toggle") {
                    parameter("id_token", tokenProvider.getIdToken())
                    parameter("story_id", storyId)
                }.body()
                FeedResult.Success(NewsNetworkEvent.ReadItLaterChecked(response.success, response.checked))
            } catch (exception: Exception) {
                FeedResult.Error(exception.toAdvanceError())
            }
            emit(result)
        }
}

@Serializable
internal data class ReadItLaterResponse(val success: Boolean, val checked: Boolean)
