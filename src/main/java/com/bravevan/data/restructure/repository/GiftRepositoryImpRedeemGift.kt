/*
 * Redeems a gift, identified by its UUID, for an article URL in the current market. It streams the
 * outcome to a flow collector as Loading(true), Loading(false), then a Success with GiftData or an
 * Error.
 */
package com.bravevan.data.restructure.repository

import kotlinx.coroutines.flow.FlowCollector
import model.GiftData
import result.FeedResult

suspend fun GiftRepositoryImp.collectRedeemGift(
    collector: FlowCollector<FeedResult<GiftData>>,
    articleUrl: String,
    giftUUID: String
) {
    collector.emit(FeedResult.Loading(true))
    when (
        val caleArticleData = caleDataSource.redeem(
            "https://api.gifts.example/gift/redeem/", mapOf(
                Pair("market", marketProvider.market()),
                Pair("url", articleUrl),
                Pair("id", giftUUID)
            )
        )
    ) {
        is FeedResult.Success -> {
            collector.emit(FeedResult.Loading(false))
            val redeem = caleArticleData.data
            // Only success, message, status and expiration come from the redeem response. Gift
            // URL, count and id are left null.
            collector.emit(
                FeedResult.Success(
                    GiftData(
                        redeem.success,
                        null,
                        null,
                        redeem.message,
                        redeem.status,
                        redeem.expiration,
                        null
                    )
                )
            )
        }
        is FeedResult.Error -> {
            collector.emit(FeedResult.Loading(false))
            collector.emit(FeedResult.Error(caleArticleData.error, caleArticleData.exception))
        }
        else -> {
            // Other results end loading without emitting data or an error.
            collector.emit(FeedResult.Loading(false))
        }
    }
}
