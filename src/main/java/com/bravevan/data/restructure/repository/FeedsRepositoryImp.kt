package com.bravevan.data.restructure.repository

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.networkcore.datasource.feeds.FeedsDataSource
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItem
import config.FeedConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.FeedResult

/**
 * Fetches the feed of [feedConfig] into the stories cache, and reads its latest news from there.
 */
class FeedsRepositoryImp(
    private val feedsDataSource: FeedsDataSource,
    private val storiesCacheDataSource: StoriesCacheDataSource,
    private val feedConfig: FeedConfig,
) {
    internal fun fetchFeeds(): Flow<FeedResult<List<RemoteStoryItem>>> =
        flow { fetchFeedsInto(this, storiesCacheDataSource, feedsDataSource, feedConfig) }

    fun getLatestNewsLocally(): Flow<FeedResult<List<StoryItem>>> =
        LatestNewsLocallyFlow(storiesCacheDataSource.stories)

    /** The feed's domain, e.g. "nj.com". */
    fun affiliateName(): String = feedConfig.getDomain()

    /** The domain without ".com", e.g. "nj". */
    fun affiliateWithoutCom(): String = affiliateName().removeSuffix(".com")
}
