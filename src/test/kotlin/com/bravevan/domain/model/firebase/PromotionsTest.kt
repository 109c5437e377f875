package com.bravevan.domain.model.firebase

import com.bravevan.firebase.campaign.model.campaigns.CampaignIdAdapterJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PromotionsTest {
    @Test
    fun promotionsDecodeWithTheCampaignJsonAndNeedEveryField() {
        val json = Json(builderAction = CampaignIdAdapterJson)
        val body = """{"id":"p","minFirstInstallVersion":"5","numberOfFreeDays":7,"freeDayCampaignId":"f",""" +
            """"offerAvailabilityDays":3,"offerCampaignId":"c","x":0"""
        assertEquals(Promotions("p", "5", 7, "f", "o", 3, "c"), json.decodeFromString<Promotions>("$body,\"offerId\":\"o\"}"))
        assertThrows(SerializationException::class.java) { json.decodeFromString<Promotions>("$body}") }
    }
}
