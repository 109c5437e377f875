/*
 * Converts stories between three shapes: the network's RemoteStoryItem, the UI StoryItem and the
 * cached StoryItemEntity. Every remote item first passes through the private toStoryItem, which
 * picks the id, type, title and image from fallbacks. The cache path then nests items as sub-items
 * and auto-items and flattens the result to an entity, with the ad section as its section. The
 * nudge path nests elements and related stories instead. Entities map back recursively; the entity
 * keeps no taxonomy, and storyItemToEntity writes no interests.
 */
package com.bravevan.data.restructure.mappers.dto

import com.bravevan.cache.database.entities.topstories.StoryItemEntity
import com.bravevan.domain.model.ui.interest.Interest
import com.bravevan.domain.model.ui.interest.InterestType
import com.bravevan.domain.model.ui.stories.Entity
import com.bravevan.domain.model.ui.stories.Headline
import com.bravevan.domain.model.ui.stories.NamedEntity
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.domain.model.ui.stories.StoryItemType
import com.bravevan.domain.model.ui.stories.Tags
import com.bravevan.domain.model.ui.stories.Taxonomy
import com.bravevan.domain.model.ui.stories.TaxonomyCategory
import com.bravevan.domain.model.ui.stories.Topic
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItem
import com.bravevan.networkcore.remote.response.stories.RemoteStoryItemType
import com.bravevan.networkcore.remote.response.taxanomy.RemoteTaxonomy

/**
 * A feed's story for the cache: its items are its sub-items, and [advertConfig] is the ad section
 * it is shown under.
 */
internal fun RemoteStoryItem.toStoryItemEntity(
    advertConfig: String,
    trackingData: Map<String, String>?,
): StoryItemEntity =
    toStoryItem(url, advertConfig).copy(
        subItems = items?.map { it.toStoryItem(it.url, advertConfig) },
        autoItems = autoItems?.map { it.toStoryItem(it.url, advertConfig) },
    ).storyItemToEntity()

/**
 * A story from the nudge service: its content elements are its items, and its items its related
 * stories. Urls on the affiliate's site become paths.
 */
internal fun RemoteStoryItem.remoteToStoryItem(affiliateName: String): StoryItem =
    toStoryItem(url?.removePrefix("https://www.$affiliateName"), null).copy(
        items = elements?.map { it.remoteToStoryItem(affiliateName) },
        relatedStories = items?.map { it.remoteToStoryItem(affiliateName) },
    )

/**
 * This is the shared core of both remote mappings. The id falls back from id to _id. The title
 * falls back from headlines.basic to headline to content, and else is empty; for example, with no
 * headlines and content "Storm hits", the title is "Storm hits" and the headline is
 * Headline(null). The image falls back from image.url to promoItems.basic.url. A missing date
 * becomes "" and a missing premium flag becomes false. The caller supplies the url and section,
 * and nested lists are left unset.
 */
private fun RemoteStoryItem.toStoryItem(url: String?, section: String?): StoryItem =
    StoryItem(
        storyId = id ?: _id,
        type = when (type) {
            // Remote types with a matching name map one to one; any other value becomes TYPE_ONLY.
            RemoteStoryItemType.LEAD -> StoryItemType.LEAD
            RemoteStoryItemType.SECONDARY -> StoryItemType.SECONDARY
            RemoteStoryItemType.LATEST -> StoryItemType.LATEST
            RemoteStoryItemType.AUTO -> StoryItemType.AUTO
            RemoteStoryItemType.AD -> StoryItemType.AD
            RemoteStoryItemType.TABOOLA -> StoryItemType.TABOOLA
            else -> StoryItemType.TYPE_ONLY
        },
        title = headlines?.basic ?: headline ?: content ?: "",
        headline = Headline(headlines?.basic ?: headline),
        alternate = headlines?.alternate?.let { Headline(it) },
        layout = additionalProperties?.layout,
        imageUrl = image?.url ?: promoItems?.basic?.url,
        tags = tags?.map { Tags(it) },
        url = url,
        section = section,
        websiteUrl = websiteUrl,
        publishedDate = publishedDate ?: "",
        premium = isPremium ?: false,
        taxonomy = taxonomy?.toTaxonomy(),
    )

/**
 * Copies each taxonomy list field by field; a null list stays null, and tags keep only their
 * names.
 */
private fun RemoteTaxonomy.toTaxonomy() =
    Taxonomy(
        tags = tags?.map { Tags(it.name) },
        topics = topics?.map { Topic(it.id, it.name, it.score) },
        namedEntities = namedEntities?.map { NamedEntity(it.id, it.name, it.type, it.score) },
        categories = categories?.map { TaxonomyCategory(it.id, it.name, it.score) },
        entities = entities?.map { Entity(it.id, it.name, it.label, it.types, it.score) },
    )

/**
 * Flattens a StoryItem into a cache entity, recursing into all four nested lists. A null storyId
 * becomes "". The type is stored by its name, because toStoryItem reads it back with valueOf, and
 * valueOf throws IllegalArgumentException for a name that is not a StoryItemType. Tags with null
 * names are dropped. Taxonomy, interests, gift fields and attached views are not carried over.
 */
fun StoryItem.storyItemToEntity(): StoryItemEntity =
    StoryItemEntity(
        id = storyId ?: "",
        type = type.name,
        title = title,
        headline = headline?.title,
        alternate = alternate?.title,
        layout = layout,
        imageUrl = imageUrl,
        tags = tags?.mapNotNull { it.name },
        url = url,
        section = section,
        websiteUrl = websiteUrl,
        publishedDate = publishedDate,
        premium = premium,
        items = items?.map { it.storyItemToEntity() },
        relatedStories = relatedStories?.map { it.storyItemToEntity() },
        subItems = subItems?.map { it.storyItemToEntity() },
        autoItems = autoItems?.map { it.storyItemToEntity() },
        hasAudio = hasAudio,
        audioUrl = audioUrl,
    )

/**
 * The saved interests come back as the story's interests.
 */
fun StoryItemEntity.toStoryItem(): StoryItem =
    StoryItem(
        storyId = id,
        type = StoryItemType.valueOf(type),
        title = title,
        headline = Headline(headline),
        alternate = alternate?.let { Headline(it) },
        layout = layout,
        imageUrl = imageUrl,
        tags = tags?.map { Tags(it) },
        url = url,
        section = section,
        websiteUrl = websiteUrl,
        publishedDate = publishedDate,
        premium = premium,
        interests = interests?.map { Interest(it.id, it.name, InterestType.valueOf(it.type.name), it.score) },
        items = items?.map { it.toStoryItem() },
        relatedStories = relatedStories?.map { it.toStoryItem() },
        subItems = subItems?.map { it.toStoryItem() },
        autoItems = autoItems?.map { it.toStoryItem() },
        hasAudio = hasAudio,
        audioUrl = audioUrl,
    )

/**
 * A second name for StoryItemEntity.toStoryItem, which it calls unchanged.
 */
fun StoryItemEntity.entityToStoryItem(): StoryItem = toStoryItem()
