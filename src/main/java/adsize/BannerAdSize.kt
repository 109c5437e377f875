/*
 * Sizes a banner ad slot can take; only medium rectangle is defined.
 */
package adsize

enum class BannerAdSize {
    MEDIUM_RECTANGLE,
}
