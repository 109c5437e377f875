/*
 * Applies a ManageKeywordAction to the location at index id. It uses the same endpoint and
 * updateKeyword call as manageCategory, and emits the mapped keyword list or the error.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.ManageKeywordAction
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import kotlinx.coroutines.flow.FlowCollector
import mapper.InterestMappers
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageLocation(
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
