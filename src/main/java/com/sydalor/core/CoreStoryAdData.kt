/*
 * Holds one story ad decoded with kotlinx.serialization: display text, links, tracking pixel URLs
 * and numeric ad identifiers that fill the properties CoreNativeAdAbstract declares, plus an HTML
 * body of its own.
 */
package com.sydalor.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Some JSON keys differ from property names, so genericHTMLContent fills htmlContent and
 * pixelTrackingUrl fills percent70ImpressionPixelUrl. Only properties defaulting to null may be
 * absent from the input; a missing key for any other property makes decoding fail.
 */
@Serializable
data class CoreStoryAdData(
    @SerialName(value = "genericHTMLContent") val htmlContent: String,
    override val title: String ,
    override val articleUrl: String,
    override val ctaURL: String,
    override val dateTime: String,
    override val previewText: String,
    @SerialName(value = "previewImage") override val previewImageURL: String,
    override val author: String,
    override val authorUrl: String,
    @SerialName(value = "authorImg") override val authorImageURL: String,
    override val adChoicesUrl: String? = null,
    override val permanentLink: String,
    override val customData: Map<String, String>? = null,

    override val trackShareLink: String,
    override val cpmImpressionPixelUrl: String,
    override val vCPMImpressionPixelUrl: String,
    @SerialName(value = "pixelTrackingUrl") override val percent70ImpressionPixelUrl: String,
    override val thirdPartyCpmTrackers: String? = null,
    override val thirdPartyVcpmTrackers: String? = null,


    override val advertiserID: Int? = null,
    override val adID: Int,
    override val adCampaignID: Int,
    override val filteringLevel: Int,
    @SerialName(value = "rateType") override val rateTypeVal: Int,
    override val omSDKTrackers: List<OMSDKTrackingData>? = null,

    override val clickThirdPartyTrackingUrls: List<String>? = null,
    override val pixelThirdPartyTrackingUrl: String? = null,

    override val isi: ISIContent? = null
) : CoreNativeAdAbstract()
