/*
 * Applies a ManageKeywordAction to the category at index id through the user keyword endpoint. It
 * emits the returned keyword list, mapped by InterestMappers.mapKeywords, or the data source's
 * error.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.ManageKeywordAction
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import kotlinx.coroutines.flow.FlowCollector
import mapper.InterestMappers
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageCategory(
    collector: FlowCollector<FeedResult<Any?>>,
    action: ManageKeywordAction,
    id: String
) {
    // The action's value becomes a path segment: a value of X gives $baseUrl/user/X/keyword.
    // manageKeyword, manageLocation and manageTeam build the same URL and params.
    val url = "$baseUrl/user/${action.value}/keyword"
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken(),
        "index" to id
    )

    when (val result = remoteDataSource.updateKeyword(url, params)) {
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
