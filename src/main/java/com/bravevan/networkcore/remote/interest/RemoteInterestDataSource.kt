/*
 * Each method forwards the caller's url and params to HttpClient.call and decodes the answer into
 * the named response type, using GET to read keywords, stories and the feed and POST for changes.
 * The params always go into the query string; no request body is sent. A failed status becomes an
 * Error with the AdvanceError decoded from the body, and a thrown exception becomes an Error built
 * from that exception.
 */
package com.bravevan.networkcore.remote.interest

import com.bravevan.networkcore.remote.call
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsManageDeliveryResponse
import com.bravevan.networkcore.remote.response.interest.RemoteInterestFeedResponse
import com.bravevan.networkcore.remote.response.interest.RemoteStoriesResponse
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import result.FeedResult

/**
 * The custom alerts service: the keywords a user follows, the stories they read, how alerts are
 * delivered, which topic groups are left out, and the feed of stories about what they follow.
 */
class RemoteInterestDataSource(private val httpClient: HttpClient) {

    suspend fun fetchKeywords(url: String, params: Map<String, String>): FeedResult<RemoteCustomAlertsKeywordResponse> =
        httpClient.call(HttpMethod.Get, url, params)

    suspend fun fetchStories(url: String, params: Map<String, String>): FeedResult<RemoteStoriesResponse> =
        httpClient.call(HttpMethod.Get, url, params)

    /**
     * updateKeyword and changeKeyword send the same POST and decode the same response type; only
     * the url the caller passes tells them apart.
     */
    suspend fun updateKeyword(url: String, params: Map<String, String>): FeedResult<RemoteCustomAlertsKeywordResponse> =
        httpClient.call(HttpMethod.Post, url, params)

    suspend fun changeKeyword(url: String, params: Map<String, String>): FeedResult<RemoteCustomAlertsKeywordResponse> =
        httpClient.call(HttpMethod.Post, url, params)

    /**
     * Delivery and exclude changes share one response type,
     * RemoteCustomAlertsManageDeliveryResponse.
     */
    suspend fun manageDeliveryMethod(
        url: String,
        params: Map<String, String>
    ): FeedResult<RemoteCustomAlertsManageDeliveryResponse> = httpClient.call(HttpMethod.Post, url, params)

    suspend fun manageExcludes(
        url: String,
        params: Map<String, String>
    ): FeedResult<RemoteCustomAlertsManageDeliveryResponse> = httpClient.call(HttpMethod.Post, url, params)

    /**
     * A GET like fetchStories, but decoded as the interest feed response.
     */
    suspend fun fetchFeed(url: String, params: Map<String, String>): FeedResult<RemoteInterestFeedResponse> =
        httpClient.call(HttpMethod.Get, url, params)
}
