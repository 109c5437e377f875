/*
 * Reads the user's custom alerts and interest feed, each as a flow of results.
 */
package com.bravevan.domain.repository

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import feeds.FeedItem
import kotlinx.coroutines.flow.Flow
import result.FeedResult

interface InterestRepository {
    fun getCustomAlerts(): Flow<FeedResult<CustomAlertsKeywordResponse>>

    fun feedResults(): Flow<FeedResult<List<FeedItem>>>
}
