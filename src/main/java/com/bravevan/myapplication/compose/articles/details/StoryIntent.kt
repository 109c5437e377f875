/*
 * The actions the story details screen accepts, including handing over a banner ad cache.
 */
package com.bravevan.myapplication.compose.articles.details

import adcache.BannerAdCache

sealed class StoryIntent {
    object Start : StoryIntent()
    object Refresh : StoryIntent()
    data class SetAdCache(val adCache: BannerAdCache) : StoryIntent()
}
