/*
 * Sends account and gift requests through HttpClient.call: each method fixes the HTTP method and
 * the response type, while the caller gives the full url and the values, which go into the query
 * string even for POST. An unsuccessful status becomes an Error holding the AdvanceError decoded
 * from the body.
 */
package com.bravevan.networkcore.remote.cale

import com.bravevan.networkcore.remote.call
import com.bravevan.networkcore.remote.response.cale.RemoteAccessResponse
import com.bravevan.networkcore.remote.response.gift.RemoteGiftCountResponse
import com.bravevan.networkcore.remote.response.gift.RemoteRedeemGiftResponse
import com.bravevan.networkcore.remote.response.gift.RemoteWrapGiftResponse
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import result.FeedResult

/**
 * The account service: account access and deletion, and the gifts a user wraps and redeems.
 */
class RemoteCaleDataSource(private val httpClient: HttpClient) {

    suspend fun access(url: String, data: Map<String, String>): FeedResult<RemoteAccessResponse> =
        httpClient.call(HttpMethod.Get, url, data)

    /**
     * The body is decoded as Unit, so the result only tells success from failure.
     */
    suspend fun delete(url: String, data: Map<String, String>): FeedResult<Unit> =
        httpClient.call(HttpMethod.Post, url, data)

    suspend fun wrapGift(url: String, data: Map<String, String>): FeedResult<RemoteWrapGiftResponse> =
        httpClient.call(HttpMethod.Post, url, data)

    suspend fun getGiftCount(url: String, data: Map<String, String>): FeedResult<RemoteGiftCountResponse> =
        httpClient.call(HttpMethod.Get, url, data)

    suspend fun redeem(url: String, data: Map<String, String>): FeedResult<RemoteRedeemGiftResponse> =
        httpClient.call(HttpMethod.Post, url, data)
}
