/*
 * Calls b("ads") on the adapter's crowdControl, then d() if n is true, swallowing IOException; a
 * null crowdControl does nothing.
 */
package com.bravevan.domain.analytics.adapters

import java.io.IOException

class AdVisibleTracker(private val adapter: LotameAdapter) {
    fun trackAds() {
        adapter.crowdControl?.b("ads")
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
