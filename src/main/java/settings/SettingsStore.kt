package settings

import config.FeedConfig

/**
 * The settings of the app's current feed.
 */
class SettingsStore(val config: FeedConfig)
