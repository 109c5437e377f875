package com.bravevan.data.restructure.repository

import com.bravevan.domain.repository.SubscriptionRepository
import com.bravevan.networkcore.remote.cale.RemoteCaleDataSource
import config.FeedConfig
import kotlinx.coroutines.flow.Flow
import result.FeedResult
import storage.TokenProvider

/**
 * The user's account: whether it has access (the subscription status) and its deletion.
 */
class CaleRepositoryImp(
    val tokenProvider: TokenProvider,
    val settings: FeedConfig,
    val remoteDataSource: RemoteCaleDataSource
) : SubscriptionRepository {

    override fun fetchSubscriptionStatus(): Flow<FeedResult<Boolean>> = accessAccount()
}
