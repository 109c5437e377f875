/*
 * Posts the current ID token and market to the market's delete endpoint and emits Loading(true),
 * then Loading(false), then Success(true) or the remote error.
 */
package com.bravevan.data.restructure.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.FeedResult

internal fun CaleRepositoryImp.deleteAccount(): Flow<FeedResult<Boolean>> =
    flow {
        emit(FeedResult.Loading(true))
        val eventUrl = "https://cale.advance.net/${settings.getMarket()}/delete/"
        val data =
            mapOf(
                "id_token" to tokenProvider.getIdToken(),
                "market" to settings.getMarket()
            )

        val result = remoteDataSource.delete(eventUrl, data)
        // Sent before either outcome, so collectors always see loading end first.
        emit(FeedResult.Loading(false))
        when (result) {
            is FeedResult.Success -> {
                // The response payload is not read.
                emit(FeedResult.Success(true))
            }

            is FeedResult.Error -> {
                emit(FeedResult.Error(result.error, result.exception))
            }
        }
    }
