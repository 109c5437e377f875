package adcache

import adsize.BannerAdSize
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bravevan.domain.model.analytics.PageType
import com.pubmatic.sdk.openwrap.banner.POBBannerView

/**
 * Keeps one banner view per ad slot of a screen, so a slot shown again reuses its view. Nimbus
 * slots get a plain container that the Nimbus SDK fills; the others get PubMatic's banner view.
 */
class BannerAdCache(private val context: Context) {
    private val views = mutableMapOf<Pair<Boolean, Int>, View>()

    fun getBannerView(
        isNimbus: Boolean,
        index: Int,
        pageType: PageType,
        size: BannerAdSize,
        category: String?,
        tags: String?,
        url: String?,
    ): View? = views.getOrPut(isNimbus to index) {
        if (isNimbus) FrameLayout(context) else POBBannerView(context)
    }

    fun createAdView(isNimbus: Boolean, index: Int, pageType: PageType, size: BannerAdSize, adUnitId: String): View =
        getBannerView(isNimbus, index, pageType, size, null, null, null)!!
}

typealias AdCache = BannerAdCache
