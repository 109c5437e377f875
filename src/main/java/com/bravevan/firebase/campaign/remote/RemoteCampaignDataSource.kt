/*
 * Contract for loading campaigns as raw text, given a token.
 */
package com.bravevan.firebase.campaign.remote

interface RemoteCampaignDataSource {
    suspend fun getCampaigns(token: String): String
}
