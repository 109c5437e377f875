package adsize

/**
 * Banner sizes in dp.
 */
enum class BannerAdSize(val width: Int, val height: Int) {
    BANNER(320, 50),
    MEDIUM_RECTANGLE(300, 250),
}
