/*
 * Makes AdSize a second name for BannerAdSize, so both denote one enum.
 */
package adsizes

typealias AdSize = adsize.BannerAdSize
