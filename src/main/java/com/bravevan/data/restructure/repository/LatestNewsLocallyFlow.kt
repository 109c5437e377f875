/*
 * Maps cached story entities into results without buffering. Each emission passes straight through
 * the wrapping collector, in the collecting coroutine.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.cache.database.entities.topstories.StoryItemEntity
import com.bravevan.domain.model.ui.stories.StoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.FeedResult

/**
 * Each collect subscribes to source anew and maps every entity list through
 * LatestNewsLocallyMapCollector.
 */
class LatestNewsLocallyFlow(
val source: Flow<List<StoryItemEntity>>,
) :
    Flow<FeedResult<List<StoryItem>>> {
    /**
     * This suspends until the source completes. The source given by FeedsRepositoryImp is a
     * StateFlow, which never completes, so collection lasts until it is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<FeedResult<List<StoryItem>>>) {
        source.collect(
            LatestNewsLocallyMapCollector(
                collector
            )
        )
    }
}
