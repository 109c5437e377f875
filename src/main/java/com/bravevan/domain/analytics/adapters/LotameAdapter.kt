/*
 * Bundles what the Lotame work needs: a CrowdControl client that may be null, a coroutine scope, a
 * JSON decoder and stored preferences.
 */
package com.bravevan.domain.analytics.adapters

import com.lotame.android.CrowdControl
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import settings.PreferencesProvider

class LotameAdapter(
    val crowdControl: CrowdControl?,
    val scope: CoroutineScope,
    val json: Json,
    val preferencesProvider: PreferencesProvider,
)
