/*
 * Applies a ManageKeywordAction to the team at index id through the shared user keyword endpoint.
 * It emits the mapped keyword list or the data source's error.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.ManageKeywordAction
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import kotlinx.coroutines.flow.FlowCollector
import mapper.InterestMappers
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageTeam(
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

    when (val result = remoteDataSource.updateKeyword(url, params)) {
        is FeedResult.Success<Any?> -> {
            // The cast expects a RemoteCustomAlertsKeywordResponse on success. Another type throws
            // ClassCastException, and nothing is emitted.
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
