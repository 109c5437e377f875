/*
 * Reads each remote setting from the given SharedPreferences under the companion's keys and falls
 * back to a fixed default when the key is absent; this class only reads them.
 */
package com.bravevan.firebase.core.remoteConfig

import android.content.SharedPreferences
import firebase.RemoteConfig

/**
 * The remote settings as last fetched and cached on the device, with their defaults until a
 * fetch stores a value.
 */
class AdvanceRemoteConfig(private val preferences: SharedPreferences) : RemoteConfig {
    override fun isAdRefreshEnabled(): Boolean = preferences.getBoolean(AD_REFRESH_ENABLED, true)

    /**
     * Default 30_000 ms, that is 30 seconds.
     */
    override fun getAdRefreshIntervalMs(): Long = preferences.getLong(AD_REFRESH_INTERVAL_MS, 30_000L)

    fun isNimbusAdsEnabled(): Boolean = preferences.getBoolean(NIMBUS_ADS_ENABLED, false)

    /**
     * Returns the same value as isNimbusAdsEnabled, false until the key is stored.
     */
    fun isNimbusEnabled(): Boolean = isNimbusAdsEnabled()

    fun isInterestTrackingEnabled(): Boolean = preferences.getBoolean(INTEREST_TRACKING_ENABLED, true)

    /**
     * Kept as a Float and widened to Double, so the default 0.5f comes back as 0.5.
     */
    fun getInterestScoreThreshold(): Double =
        preferences.getFloat(INTEREST_SCORE_THRESHOLD, 0.5f).toDouble()

    companion object {
        const val AD_REFRESH_ENABLED = "ad_refresh_enabled"
        const val AD_REFRESH_INTERVAL_MS = "ad_refresh_interval_ms"
        const val NIMBUS_ADS_ENABLED = "nimbus_ads_enabled"
        const val INTEREST_TRACKING_ENABLED = "interest_tracking_enabled"
        const val INTEREST_SCORE_THRESHOLD = "interest_score_threshold"
    }
}
