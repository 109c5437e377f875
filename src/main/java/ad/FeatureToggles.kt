package ad

/**
 * Whether the top stories use the newer layout (latest first, no sub-items).
 */
object FeatureToggles {
    var enabled = false

    fun isEnabled(): Boolean = enabled
}
