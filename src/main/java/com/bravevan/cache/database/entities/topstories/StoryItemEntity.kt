package com.bravevan.cache.database.entities.topstories

import com.bravevan.cache.database.entities.taxonomy.InterestEntity

/**
 * A cached story. The type is the name of its StoryItemType.
 */
data class StoryItemEntity(
    val id: String,
    val type: String,
    val title: String = "",
    val headline: String? = null,
    val alternate: String? = null,
    val layout: String? = null,
    val imageUrl: String? = null,
    val tags: List<String>? = null,
    val url: String? = null,
    val section: String? = null,
    val websiteUrl: String? = null,
    val publishedDate: String = "",
    val premium: Boolean = false,
    val items: List<StoryItemEntity>? = null,
    val relatedStories: List<StoryItemEntity>? = null,
    val subItems: List<StoryItemEntity>? = null,
    val autoItems: List<StoryItemEntity>? = null,
    val hasAudio: Boolean = false,
    val audioUrl: String? = null,
    var viewDate: Long? = null,
    var interests: List<InterestEntity>? = null,
)
