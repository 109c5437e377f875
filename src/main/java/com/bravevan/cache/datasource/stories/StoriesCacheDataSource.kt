package com.bravevan.cache.datasource.stories

import com.bravevan.cache.database.entities.topstories.StoryItemEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The stories cache, kept in memory: the stories of a feed, and apart from them the stories that
 * were opened.
 */
class StoriesCacheDataSource {
    private val feedStories = MutableStateFlow<List<StoryItemEntity>>(emptyList())
    private val openedStories = mutableMapOf<String, StoryItemEntity>()

    /** The feed's stories in the order they were inserted; emits again after every insert. */
    val stories: StateFlow<List<StoryItemEntity>> = feedStories

    /** With [deleteOlder] the stories already cached are dropped first. */
    fun insertStories(items: List<StoryItemEntity>, deleteOlder: Boolean) {
        feedStories.update { older ->
            (if (deleteOlder) emptyList() else older.filter { story -> items.none { it.id == story.id } }) + items
        }
    }

    /** An opened story, or else the feed's story with [id]. */
    @Synchronized
    fun getStory(id: String): StoryItemEntity? =
        openedStories[id] ?: feedStories.value.firstOrNull { it.id == id }

    @Synchronized
    fun getOpenedStories(): List<StoryItemEntity> = openedStories.values.toList()

    @Synchronized
    fun insertStory(item: StoryItemEntity) {
        openedStories[item.id] = item
    }
}
