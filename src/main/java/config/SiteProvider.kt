package config

/**
 * Gives the site the app's alerts belong to.
 */
fun interface SiteProvider {
    fun getSite(): String
}
