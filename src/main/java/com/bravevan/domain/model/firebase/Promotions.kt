/*
 * Carries one promotion's free-day and offer settings as serializable data.
 */
package com.bravevan.domain.model.firebase

import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must be present.
 */
@Serializable
data class Promotions(
    val id: String,
    val minFirstInstallVersion: String,
    val numberOfFreeDays: Int,
    val freeDayCampaignId: String,
    val offerId: String,
    val offerAvailabilityDays: Int,
    val offerCampaignId: String
)
