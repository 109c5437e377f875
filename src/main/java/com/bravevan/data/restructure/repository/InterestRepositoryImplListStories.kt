/*
 * Fetches the user's story history and emits one FeedResult. Success carries a list of
 * InterestStory built field by field from the remote stories; an error is forwarded as it came.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.networkcore.remote.response.interest.RemoteStoriesResponse
import kotlinx.coroutines.flow.FlowCollector
import model.InterestStory
import result.FeedResult

internal suspend fun InterestRepositoryImpl.listStories(
    collector: FlowCollector<FeedResult<Any?>>
) {
    val url = "$baseUrl/user/history/stories"
    // site and id_token are read from the providers on every call, so each request uses the values
    // they hold at that moment.
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken()
    )

    when (val result = remoteDataSource.fetchStories(url, params)) {
        is FeedResult.Success<Any?> -> {
            collector.emit(
                FeedResult.Success(
                    (result.value as RemoteStoriesResponse)
                        .stories.map {
                            // Each remote story maps to one InterestStory, in the same order. An
                            // empty stories list gives a Success holding an empty list.
                            InterestStory(
                                id = it.id,
                                slug = it.slug,
                                type = it.type,
                                author = it.author,
                                route = it.route,
                                createdAt = it.createdAt
                            )
                        }
                )
            )
        }

        is FeedResult.Error<Any?> -> {
            collector.emit(result)
        }
    }
}
