/*
 * Stand-in for PubMatic's OpenWrap banner view (the ad SDK is not rebuilt here): an empty view
 * that takes the banner's place on the screen.
 */
package com.pubmatic.sdk.openwrap.banner

import android.content.Context
import android.widget.FrameLayout

class POBBannerView(context: Context) : FrameLayout(context)
