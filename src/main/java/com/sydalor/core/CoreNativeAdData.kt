/*
 * Holds one native ad's text, links, tracking pixel URLs, IDs and optional third-party tracking
 * data as an immutable data class decoded with kotlinx.serialization. Each property overrides a
 * member of CoreNativeAdAbstract, so code typed against that base reads these values.
 */
package com.sydalor.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CoreNativeAdData(
    override val title: String,
    override val articleUrl: String,
    override val previewText: String,
    override val author: String,
    override val authorUrl: String,
    @SerialName("authorImg") override val authorImageURL: String,
    @SerialName("previewImage") override val previewImageURL: String,
    override val dateTime: String,
    override val permanentLink: String,
    override val trackShareLink: String,
    @SerialName("ctaURL") override val ctaURL: String,
    override val cpmImpressionPixelUrl: String,
    @SerialName("vCPMImpressionPixelUrl") override val vCPMImpressionPixelUrl: String,
    @SerialName("pixelTrackingUrl") override val percent70ImpressionPixelUrl: String,
    @SerialName("advertiserID") override val advertiserID: Int? = null,
    @SerialName("adID") override val adID: Int,
    @SerialName("adCampaignID") override val adCampaignID: Int,
    override val filteringLevel: Int,
    @SerialName("rateType") override val rateTypeVal: Int,
    override val customData: Map<String, String>? = null,
    @SerialName("omSDKTrackers") override val omSDKTrackers: List<OMSDKTrackingData>? = null,
    override val adChoicesUrl: String? = null,
    override val thirdPartyCpmTrackers: String? = null,
    override val thirdPartyVcpmTrackers: String? = null,
    override val clickThirdPartyTrackingUrls: List<String>? = null,
    override val pixelThirdPartyTrackingUrl: String? = null,
    override val isi: ISIContent? = null,
) : CoreNativeAdAbstract()
