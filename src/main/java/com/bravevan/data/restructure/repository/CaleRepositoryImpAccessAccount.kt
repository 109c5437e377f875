/*
 * Posts the current ID token and market to the market's access endpoint and emits exactly one
 * result: the remote error passed through, or whether the account has active access.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.networkcore.remote.response.cale.Access
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.FeedResult

internal fun CaleRepositoryImp.accessAccount(): Flow<FeedResult<Boolean>> =
    flow {
        val data =
            mapOf(
                "id_token" to tokenProvider.getIdToken(),
                "market" to settings.getMarket()
            )
        val eventUrl = "https://cale.advance.net/${settings.getMarket()}/access/"
        when (val response = remoteDataSource.access(eventUrl, data)) {
            is FeedResult.Error -> {
                emit(FeedResult.Error(response.error, response.exception))
            }

            is FeedResult.Success -> {
                val access =
                    response.data?.details?.let {
                        // Active details with type "DIGITAL" map to DIGITAL, and any other active
                        // type maps to EXTERNAL; inactive details, or missing data or details,
                        // give null.
                        if (it.active && it.type == "DIGITAL") {
                            Access.DIGITAL
                        } else if (it.active) {
                            Access.EXTERNAL
                        } else {
                            null
                        }
                    }

                // Both access kinds collapse to true.
                emit(FeedResult.Success(access != null))
            }
        }
    }
