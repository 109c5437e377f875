/*
 * Exposes each gift operation as a cold flow whose block hands the flow's collector to a helper.
 * Nothing runs until the flow is collected, and each collection runs the helper again. The results
 * are whatever that helper emits.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.networkcore.remote.cale.RemoteCaleDataSource
import config.MarketProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.GiftData
import result.FeedResult
import storage.TokenProvider

/**
 * Gifts of articles: wrap one to share, count the user's gifts, redeem one by its id.
 */
class GiftRepositoryImp(
    val caleDataSource: RemoteCaleDataSource,
    val marketProvider: MarketProvider,
    val tokenProvider: TokenProvider
) {

    /**
     * Each collection calls collectCreateGift for articleUrl anew.
     */
    fun createGift(articleUrl: String): Flow<FeedResult<GiftData>> =
        flow { collectCreateGift(this, articleUrl) }

    /**
     * Each collection asks collectGiftCount for the count again.
     */
    fun giftCount(): Flow<FeedResult<Int>> = flow { collectGiftCount(this) }

    /**
     * Passes both the article url and the gift's UUID to collectRedeemGift.
     */
    fun redeemGift(articleUrl: String, giftUUID: String): Flow<FeedResult<GiftData>> =
        flow { collectRedeemGift(this, articleUrl, giftUUID) }
}
