/*
 * Applies a ManageKeywordAction to the keyword at index id. It emits the server's updated keyword
 * list, mapped by InterestMappers.mapKeywords, or the error as received.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.ManageKeywordAction
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import kotlinx.coroutines.flow.FlowCollector
import mapper.InterestMappers
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageKeyword(
    collector: FlowCollector<FeedResult<Any?>>,
    action: ManageKeywordAction,
    id: String
) {
    val url = "$baseUrl/user/${action.value}/keyword"
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken(),
        "index" to id
    )

    // manageCategory, manageLocation and manageTeam send the same URL and params through
    // updateKeyword. This path uses changeKeyword instead.
    when (val result = remoteDataSource.changeKeyword(url, params)) {
        is FeedResult.Success<Any?> -> {
            collector.emit(
                FeedResult.Success(
                    InterestMappers.mapKeywords(result.value as RemoteCustomAlertsKeywordResponse)
                )
            )
        }

        is FeedResult.Error<Any?> -> {
            collector.emit(result)
        }
    }
}
