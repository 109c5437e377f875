/*
 * Declares what a native ad must supply so it can be shown and tracked: its texts and links, the
 * pixel URLs for impressions, its ids and rates, and optional custom, third-party, OM SDK and ISI
 * data. Subclasses give the values; as an abstract @Serializable class, it is serialized through
 * its concrete subclasses.
 */
package com.sydalor.core

import kotlinx.serialization.Serializable

@Serializable
abstract class CoreNativeAdAbstract {
    abstract val title: String
    abstract val articleUrl: String
    abstract val previewText: String
    abstract val author: String
    abstract val authorUrl: String
    abstract val authorImageURL: String
    abstract val previewImageURL: String
    abstract val dateTime: String
    abstract val permanentLink: String
    abstract val trackShareLink: String
    abstract val ctaURL: String
    abstract val cpmImpressionPixelUrl: String
    abstract val vCPMImpressionPixelUrl: String
    abstract val percent70ImpressionPixelUrl: String
    /**
     * advertiserID may be null, while adID, adCampaignID, filteringLevel and rateTypeVal must
     * always be given.
     */
    abstract val advertiserID: Int?
    abstract val adID: Int
    abstract val adCampaignID: Int
    abstract val filteringLevel: Int
    abstract val rateTypeVal: Int
    /**
     * This field and every field after it may be null; every field above, except advertiserID,
     * must be non-null.
     */
    abstract val customData: Map<String, String>?
    abstract val omSDKTrackers: List<OMSDKTrackingData>?
    abstract val adChoicesUrl: String?
    abstract val thirdPartyCpmTrackers: String?
    abstract val thirdPartyVcpmTrackers: String?
    abstract val clickThirdPartyTrackingUrls: List<String>?
    abstract val pixelThirdPartyTrackingUrl: String?
    abstract val isi: ISIContent?
}
