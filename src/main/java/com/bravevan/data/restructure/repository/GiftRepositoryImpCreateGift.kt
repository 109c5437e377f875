/*
 * Asks the data source to wrap an article URL as a gift for the current market and user token. It
 * streams the outcome to a flow collector in this order: Loading(true), Loading(false), then a
 * Success with GiftData or an Error.
 */
package com.bravevan.data.restructure.repository

import kotlinx.coroutines.flow.FlowCollector
import model.GiftData
import result.FeedResult

suspend fun GiftRepositoryImp.collectCreateGift(
    collector: FlowCollector<FeedResult<GiftData>>,
    articleUrl: String
) {
    // This is sent before the request. Each branch below emits Loading(false) before any result,
    // so observers always see loading end.
    collector.emit(FeedResult.Loading(true))
    when (
        val wrappedGift = caleDataSource.wrapGift(
            "https://api.gifts.example/gift/wrap/", mapOf(
                Pair("market", marketProvider.market()),
                Pair("id_token", tokenProvider.idToken()),
                Pair("url", articleUrl)
            )
        )
    ) {
        is FeedResult.Success -> {
            collector.emit(FeedResult.Loading(false))
            val giftResponse = wrappedGift.data
            // Positions five and six stay null here; the redeem path fills those positions with
            // status and expiration.
            collector.emit(
                FeedResult.Success(
                    GiftData(
                        giftResponse.success,
                        giftResponse.giftUrl,
                        giftResponse.giftCount,
                        giftResponse.message,
                        null,
                        null,
                        giftResponse.giftId
                    )
                )
            )
        }
        is FeedResult.Error -> {
            collector.emit(FeedResult.Loading(false))
            collector.emit(FeedResult.Error(wrappedGift.error, wrappedGift.exception))
        }
        else -> {
            collector.emit(FeedResult.Loading(false))
        }
    }
}
