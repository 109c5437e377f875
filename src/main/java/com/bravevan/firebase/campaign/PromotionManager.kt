package com.bravevan.firebase.campaign

import dates.DateFormats
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.joda.time.DateTime
import promotion.CampaignState
import storage.TokenProvider

/**
 * Decides what a reader without a subscription is shown at the paywall: a logged-in reader gets
 * the subscription offer, anyone else the trial campaign, whose display date is kept.
 */
class PromotionManager(private val preferences: TokenProvider) {
    private val state = MutableSharedFlow<CampaignState>(extraBufferCapacity = 1)
    val campaignState: SharedFlow<CampaignState> = state

    fun showTrialCampaign(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            state.tryEmit(CampaignState.Promoted)
        } else {
            preferences.sharedPreferences.edit()
                .putString("CAMPAIGN_IS_DISPLAYED_DATE", DateFormats.DATE.format(DateTime()))
                .apply()
            state.tryEmit(CampaignState.Shown)
        }
    }
}
