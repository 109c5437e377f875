/*
 * Fetches the user's keyword list and emits one FeedResult to the collector: success is mapped
 * through InterestMappers.mapKeywords, and an error is passed on unchanged.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import kotlinx.coroutines.flow.FlowCollector
import mapper.InterestMappers
import result.FeedResult

internal suspend fun InterestRepositoryImpl.listKeywords(
    collector: FlowCollector<FeedResult<Any?>>
) {
    val url = "$baseUrl/list/keywords"
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken()
    )

    when (val result = remoteDataSource.fetchKeywords(url, params)) {
        is FeedResult.Success<Any?> -> {
            // The cast expects a RemoteCustomAlertsKeywordResponse on success. Any other type
            // throws ClassCastException, and nothing is emitted.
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
