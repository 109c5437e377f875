/*
 * Decodes the three ad payload types with kotlinx.serialization from one shared body of common
 * fields plus per-test extras. The checks cover which JSON keys feed renamed properties, which
 * fields fall back to defaults, and which missing fields make decoding throw.
 */
package com.sydalor.core

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class CoreAdPayloadsTest {
    /**
     * Each string field holds its own key name as its value, so a renamed property's value shows
     * which key fed it.
     */
    private val fields = listOf(
        "title", "articleUrl", "previewText", "author", "authorUrl", "authorImg", "previewImage", "dateTime",
        "permanentLink", "trackShareLink", "ctaURL", "cpmImpressionPixelUrl", "vCPMImpressionPixelUrl", "pixelTrackingUrl"
    ).joinToString(",") { "\"$it\":\"$it\"" } + ""","adID":1,"adCampaignID":2,"filteringLevel":3"""

    /**
     * extra must begin with a comma, because it is appended after the last shared field.
     */
    private inline fun <reified T> decode(extra: String) = Json.decodeFromString<T>("{$fields$extra}")

    @Test
    fun payloadsDecodeWithTheirRenamedKeys() {
        val native = decode<CoreNativeAdData>(""","rateType":4""")
        assertEquals(
            "authorImg previewImage pixelTrackingUrl 4 null",
            with(native) { "$authorImageURL $previewImageURL $percent70ImpressionPixelUrl $rateTypeVal $advertiserID" }
        )
        assertEquals("<p>", decode<CoreStoryAdData>(""","rateType":4,"genericHTMLContent":"<p>"""").htmlContent)
        val video = decode<CoreNativeVideoAdData>(""","video":{}""")
        // The video payload gets no rateType or advertiserID here, yet decodes with 0 for both.
        assertEquals("0 0 authorImg", with(video) { "$advertiserID $rateTypeVal $authorImageURL" })
        assertNull(decode<CoreNativeVideoAdData>(""","video":{},"advertiserID":null""").advertiserID)
        // Missing rateType, video
        assertThrows(SerializationException::class.java) { decode<CoreNativeAdData>("") }
        assertThrows(SerializationException::class.java) { decode<CoreNativeVideoAdData>("") }
    }
}
