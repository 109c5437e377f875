/*
 * Reports as a flow whether the user's account has access.
 */
package com.bravevan.domain.repository

import kotlinx.coroutines.flow.Flow
import result.FeedResult

interface SubscriptionRepository {
    fun fetchSubscriptionStatus(): Flow<FeedResult<Boolean>>
}
