/*
 * Holds one native video ad as decoded by kotlinx.serialization, supplying every member of
 * CoreNativeVideoAdAbstract through constructor overrides.
 */
package com.sydalor.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Four properties read JSON keys that differ from their names: pixelTrackingUrl, rateType,
 * authorImg and previewImage. Properties without a default must be present or decoding throws. The
 * others fall back when absent, so rateTypeVal becomes 0 and advertiserID becomes 0. An explicit
 * JSON null for advertiserID stays null.
 */
@Serializable
data class CoreNativeVideoAdData(
    override val video: CoreVideoData,
    override val dateTime: String,
    override val permanentLink: String,
    override val trackShareLink: String,
    override val ctaURL: String,
    override val cpmImpressionPixelUrl: String,
    override val vCPMImpressionPixelUrl: String,
    @SerialName(value = "pixelTrackingUrl") override val percent70ImpressionPixelUrl: String,
    override val advertiserID: Int? = 0,
    override val adID: Int,
    override val adCampaignID: Int,
    override val filteringLevel: Int,
    @SerialName(value = "rateType")
    override val rateTypeVal: Int = 0,
    override val customData: Map<String, String>? = null,
    override val omSDKTrackers: List<OMSDKTrackingData>? = null,
    override val adChoicesUrl: String? = null,
    override val thirdPartyCpmTrackers: String? = null,
    override val thirdPartyVcpmTrackers: String? = null,
    override val title: String,
    override val articleUrl: String,
    override val previewText: String,
    override val author: String,
    override val authorUrl: String,
    @SerialName(value = "authorImg") override val authorImageURL: String,
    @SerialName(value = "previewImage") override val previewImageURL: String,
    override val clickThirdPartyTrackingUrls: List<String>? = null,
    override val pixelThirdPartyTrackingUrl: String? = null,
    override val isi: ISIContent? = null,
) : CoreNativeVideoAdAbstract()
