/*
 * Wraps a collector of domain results so it can collect cached story entities, turning each
 * emitted list into a FeedResult.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.cache.database.entities.topstories.StoryItemEntity
import com.bravevan.data.restructure.mappers.dto.toStoryItem
import com.bravevan.domain.model.ui.stories.StoryItem
import kotlinx.coroutines.flow.FlowCollector
import result.FeedResult

class LatestNewsLocallyMapCollector(
val collector: FlowCollector<FeedResult<List<StoryItem>>>,
) : FlowCollector<List<StoryItemEntity>>{

    override suspend fun emit(value: List<StoryItemEntity>) {
        // An empty list is sent as Loading(true), not as an empty Success. For example, [] gives
        // Loading, and three entities give Success with three StoryItems.
        collector.emit(
            if (value.isEmpty()) FeedResult.Loading<List<StoryItem>>(isLoading = true)
            else {
                // map to business model of story item and pass
                FeedResult.Success(
                    data = value.map { it.toStoryItem() }
                )
            }
        )
    }
}
