/*
 * Merges two story caches into one sorted list. The entities of each cache are mapped to
 * StoryItems, the two flows are combined with loadCachedStories2, and LoadCachedStoriesFlow wraps
 * the result together with this repository, which holds the sorter. Both sources are StateFlows,
 * so combine emits at once and again after any change to either cache.
 */
package com.bravevan.data.restructure.repository.stories

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.data.restructure.mappers.dto.toStoryItem
import com.bravevan.domain.model.ui.stories.StoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import sorting.StoriesSorter

/**
 * The cached top stories followed by the cached local ones, sorted by [storiesSorter] again
 * whenever either cache changes.
 */
class TopStoriesRepositoryImp(
    private val topStoriesCache: StoriesCacheDataSource,
    private val localStoriesCache: StoriesCacheDataSource,
    val storiesSorter: StoriesSorter,
) {
    /**
     * The flow is cold: each collection subscribes to both caches anew.
     */
    fun loadCachedStories(): Flow<List<StoryItem>> =
        LoadCachedStoriesFlow(
            combine(stories(topStoriesCache), stories(localStoriesCache), loadCachedStories2),
            this,
        )

    /**
     * toStoryItem throws for an entity whose type name is not a StoryItemType.
     */
    private fun stories(cache: StoriesCacheDataSource) =
        cache.stories.map { entities -> entities.map { it.toStoryItem() } }
}
