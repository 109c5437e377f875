/*
 * Loads campaigns with a Ktor GET whose URL is the passed token string and which carries a
 * No-Authentication header. It returns the response body unparsed, as a String.
 */
package com.bravevan.firebase.campaign.remote

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url

class RemoteCampaignDataSourceImp(private val client: HttpClient):RemoteCampaignDataSource {
    override  suspend fun getCampaigns(token: String): String {
        return  client.get {
           url(token)
            header("No-Authentication","true")
        }.body()
        }

}
