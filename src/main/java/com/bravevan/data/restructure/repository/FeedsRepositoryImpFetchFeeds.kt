/*
 * Fetches one feed from the network and writes a successful result into the stories cache, while
 * the collector only hears about progress and failures. The config decides the endpoint, the
 * request path, an optional tag option and the advert settings used when mapping items. After the
 * request returns, the collector always gets Loading(false). A success emits no data here, and an
 * error is forwarded as a new Error.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.data.restructure.mappers.dto.toStoryItemEntity
import com.bravevan.networkcore.datasource.feeds.FeedsDataSource
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItem
import config.FeedConfig
import kotlinx.coroutines.flow.FlowCollector
import result.FeedResult

internal suspend fun FeedsRepositoryImp.fetchFeedsInto(
    collector: FlowCollector<FeedResult<List<RemoteStoryItem>>>,
    storiesCacheDataSource: StoriesCacheDataSource,
    feedsDataSource: FeedsDataSource,
    feedConfig: FeedConfig,
) {
    // tag if any
    val tagMap: MutableMap<String, String> = mutableMapOf()
    // An empty tag sends an empty options map, so no tag parameter is added.
    if (feedConfig.tag.isNotEmpty()) {
        tagMap["tag"] = feedConfig.tag
    }

    // Sport feeds go through getSportFeeds, which also takes feedConfig.url.
    val feedResult =
        if (!feedConfig.isSport) {
            feedsDataSource.getFeeds(path = feedConfig.path(), options = tagMap)
        } else {
            feedsDataSource.getSportFeeds(
                url = feedConfig.url,
                path = feedConfig.path(),
                options = tagMap,
            )
        }
    // This is emitted before the result is checked, so it ends loading on success, error and any
    // other result alike.
    collector.emit(FeedResult.Loading(isLoading = false))

    when (feedResult) {
        is FeedResult.Success -> {
            // store items into db
            val items =
                feedResult.data.map { remoteDto ->
                    remoteDto.toStoryItemEntity(
                        advertConfig = feedConfig.advertConfig(),
                        trackingData = null,
                    )
                }
            // insert items
            storiesCacheDataSource.insertStories(
                items = items,
                deleteOlder = true,
            )
        }
        is FeedResult.Error -> {
            // The original exception is rewrapped so the error matches the collector's list type.
            collector.emit(FeedResult.Error(exception = feedResult.exception))
        }
        else -> {
            // nop
        }
    }
}
