/*
 * Fetches the gift count for the current market and user token and streams it to a flow collector.
 * Loading(true) and Loading(false) come first, then a Success holding the bare count or an Error.
 */
package com.bravevan.data.restructure.repository

import kotlinx.coroutines.flow.FlowCollector
import result.FeedResult

suspend fun GiftRepositoryImp.collectGiftCount(collector: FlowCollector<FeedResult<Int>>) {
    collector.emit(FeedResult.Loading(true))
    when (
        val giftCount = caleDataSource.getGiftCount(
            "https://api.gifts.example/gift/count/", mapOf(
                Pair("market", marketProvider.market()),
                Pair("id_token", tokenProvider.idToken())
            )
        )
    ) {
        is FeedResult.Success -> {
            collector.emit(FeedResult.Loading(false))
            val countResponse = giftCount.data
            collector.emit(FeedResult.Success(countResponse.count))
        }
        is FeedResult.Error -> {
            collector.emit(FeedResult.Loading(false))
            collector.emit(FeedResult.Error(giftCount.error, giftCount.exception))
        }
        else -> {
            // Any other result from the data source only ends loading, so the collector receives
            // no count.
            collector.emit(FeedResult.Loading(false))
        }
    }
}
