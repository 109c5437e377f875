/*
 * Binds a settings row by putting the home feed preference screen into the binding's ePaper view,
 * passing along the preferences provider and analytics tracker given at construction.
 */
package com.bravevan.myapplication.ui.setting.viewholders

import androidx.compose.material3.MaterialTheme
import com.bravevan.myapplication.ui.setting.HomeFeedPreferenceItem
import com.bravevan.myapplication.ui.setting.ui.HomeFeedPreferenceView
import databinding.HomeFeedPreferenceBinding
import analytics.AnalyticsTracker
import preferences.PreferencesProvider

/**
 * ViewHolder for building the Home Feed customization UI
 *
 */
class HomeFeedPreferenceViewHolder(
    private val binding: HomeFeedPreferenceBinding,
    private val prefs: PreferencesProvider,
    private val analytics: AnalyticsTracker
) : SettingViewHolder(binding.root) {

    /**
     * The item argument is never read, so every bound row shows the same screen.
     */
    override fun bind(item: HomeFeedPreferenceItem) = binding.ePaper.setContent {
        // Provides Material 3 theme values to the screen's components.
        MaterialTheme {
            HomeFeedPreferenceView(prefs, analytics)
        }
    }
}
