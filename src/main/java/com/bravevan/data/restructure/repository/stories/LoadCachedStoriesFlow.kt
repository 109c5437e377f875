/*
 * Wraps an upstream flow of story lists so that each list reaches the collector only after the
 * repository's storiesSorter has sorted it, giving one sorted list per upstream value.
 */
package com.bravevan.data.restructure.repository.stories

import com.bravevan.domain.model.ui.stories.StoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadCachedStoriesFlow(
    private val upstream: Flow<List<StoryItem>>,
    private val repository: TopStoriesRepositoryImp,
) : Flow<List<StoryItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<StoryItem>>,
    ) {
        upstream.collect { value ->
            collector.emit(repository.storiesSorter.sort(value))
        }
    }
}
