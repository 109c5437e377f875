/*
 * Sets e to false on crowdControl, then starts the audience fetch on the adapter's scope without
 * waiting for it.
 */
package com.bravevan.domain.analytics.adapters

import kotlinx.coroutines.launch

class LotameInitializer(private val adapter: LotameAdapter) {
    fun initialize() {
        adapter.crowdControl?.e = false
        adapter.scope.launch { AudienceInfoFetcher(adapter).fetch() }
    }
}
