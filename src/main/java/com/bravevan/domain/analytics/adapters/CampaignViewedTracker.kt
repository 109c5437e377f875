/*
 * Calls b("campaigns") on crowdControl, then d() only when n is true; IOException from d() is
 * dropped, and a null crowdControl skips all.
 */
package com.bravevan.domain.analytics.adapters

import java.io.IOException

class CampaignViewedTracker(private val adapter: LotameAdapter) {
    fun trackCampaigns() {
        adapter.crowdControl?.b("campaigns")
        adapter.crowdControl?.let {
            if (it.n) {
                try {
                    it.d()
                } catch (_: IOException) {
                }
            }
        }
    }
}
