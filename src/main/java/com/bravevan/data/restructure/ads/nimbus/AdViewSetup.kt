package com.bravevan.data.restructure.ads.nimbus

import com.adsbynimbus.google.GoogleAuctionData
import com.adsbynimbus.request.e_2
import fb.AdRequests.AdRequest
import fb.AdView
import q0.DynamicPricing
import q0.PriceMappings

/**
 * Sets up the ad view with the Nimbus auction data, its listeners and the price mapping of the bid.
 */
internal class AdViewSetup(
    private val nimbusAdImp: NimbusAdImp,
    private val adView: AdView,
    private val nimbusAd: e_2,
    private val request: AdRequest,
) {

    /**
     * The listener is built for this one bid, so each new bid needs its own call.
     */
    fun invoke() {
        // 1. Create the Nimbus auction data for the bid.
        val auctionData = GoogleAuctionData(nimbusAd)

        // 2. Create one listener and register it with the AdView for ad, app and paid events.
        val listener = NimbusAdListener(
            auctionData,
            nimbusAdImp,
            adView,
        )

        // One listener instance handles ad, app and paid callbacks alike.
        adView.setAdListener(listener)
        adView.setAppEventListener(listener)
        adView.setOnPaidEventListener(listener)

        // 3. Apply the price mapping that fits the bid to the request.
        val floor = if (nimbusAd.k()) {
            PriceMappings.alternateMapping
        } else {
            PriceMappings.defaultMapping
        }
        // The mapping is chosen only by nimbusAd.k() and goes with the same bid the auction data
        // was built from.
        DynamicPricing.applyPriceMapping(request, nimbusAd, floor)
    }

}
