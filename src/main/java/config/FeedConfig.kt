package config

/**
 * The settings of the feed being shown: its market and locale, where it is fetched from, and how
 * its stories and ads are laid out.
 */
class FeedConfig(
    private val market: String = "nj",
    val locale: String = "en",
    private val domain: String = "nj.com",
    private val feedPath: String = "feeds/nj/top-stories",
    val tag: String = "",
    val isSport: Boolean = false,
    val url: String = "",
    val windowSize: Int = 3,
    val paywallEnabled: Boolean = true,
    val adInterval: Int = 3,
    val nativoEnabled: Boolean = false,
) {
    fun getMarket(): String = market

    fun getDomain(): String = domain

    fun path(): String = feedPath

    /** The ad section of the feed's stories: the last segment of its path. */
    fun advertConfig(): String = feedPath.substringAfterLast('/')
}
