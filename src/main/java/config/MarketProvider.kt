package config

/**
 * Gives the market the app serves.
 */
fun interface MarketProvider {
    fun market(): String
}
