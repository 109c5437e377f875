package com.bravevan.firebase.campaign

import com.bravevan.domain.model.firebase.Promotions
import com.bravevan.firebase.campaign.model.campaigns.CampaignIdAdapterJson
import com.bravevan.firebase.campaign.remote.RemoteCampaignDataSource
import kotlinx.serialization.json.Json
import settings.PreferencesProvider

/**
 * The campaign list, and which campaigns this device was already shown. A campaign is named by
 * the place it shows in: a screen such as "STORY_DETAILS", or a category, whose campaign counts
 * as shown once the category is selected.
 */
class CampaignRepository(
    private val remoteDataSource: RemoteCampaignDataSource,
    private val preferences: PreferencesProvider,
    private val campaignsUrl: String,
) {
    private val json = Json(builderAction = CampaignIdAdapterJson)

    suspend fun getCampaigns(): List<Promotions> =
        json.decodeFromString(remoteDataSource.getCampaigns(campaignsUrl))

    fun isCampaignShown(name: String): Boolean = name in shownCampaigns()

    fun onCategorySelected(categoryName: String?) {
        categoryName ?: return
        preferences.sharedPreferences.edit().putStringSet("CAMPAIGNS_SHOWN", shownCampaigns() + categoryName).apply()
    }

    private fun shownCampaigns(): Set<String> =
        preferences.sharedPreferences.getStringSet("CAMPAIGNS_SHOWN", emptySet()).orEmpty()
}
