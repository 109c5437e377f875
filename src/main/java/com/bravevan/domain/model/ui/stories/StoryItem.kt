/*
 * The UI story model and its parts. Nested lists hold further StoryItems, so normalizeDates and
 * the mappers recurse through them. The var fields can be set after construction; adView and
 * taboolaWidget hold live Views, and data-class equality compares them too.
 */
package com.bravevan.domain.model.ui.stories

import adsize.BannerAdSize
import android.view.View
import com.bravevan.domain.model.ui.interest.Interest
import java.time.OffsetDateTime

/**
 * A story, or a slot in a list of stories, as the screens show it.
 */
data class StoryItem(
    val storyId: String? = null,
    var type: StoryItemType = StoryItemType.TYPE_ONLY,
    val title: String = "",
    val headline: Headline? = null,
    val alternate: Headline? = null,
    val layout: String? = null,
    val imageUrl: String? = null,
    val tags: List<Tags>? = null,
    val url: String? = null,
    val section: String? = null,
    val websiteUrl: String? = null,
    var publishedDate: String = "",
    val premium: Boolean = false,
    val taxonomy: Taxonomy? = null,
    val interests: List<Interest>? = null,
    val items: List<StoryItem>? = null,
    val relatedStories: List<StoryItem>? = null,
    val subItems: List<StoryItem>? = null,
    val autoItems: List<StoryItem>? = null,
    var isGifted: Boolean = false,
    var giftedExpiresOn: String? = null,
    var hasAudio: Boolean = false,
    var audioUrl: String? = null,
    var adView: View? = null,
    var adSize: BannerAdSize? = null,
    var taboolaWidget: View? = null,
) {
    fun isPremium(): Boolean = premium

    /**
     * Writes the published dates of this story and its related stories as UTC instants, e.g.
     * "2024-03-01T12:00:00-05:00" becomes "2024-03-01T17:00:00Z". A blank date stays blank.
     */
    fun normalizeDates() {
        // OffsetDateTime.parse needs an offset, so a date without one, such as
        // "2024-03-01T12:00:00", throws DateTimeParseException.
        if (publishedDate.isNotBlank()) {
            // Instant.toString always writes UTC with a trailing Z. Z parses as an offset, so
            // normalizing the same story twice leaves the date unchanged.
            publishedDate = OffsetDateTime.parse(publishedDate).toInstant().toString()
        }
        // Only related stories are visited; items, sub-items and auto-items keep their dates as
        // they are.
        relatedStories?.forEach { it.normalizeDates() }
    }
}

/**
 * Remote stories map only to LEAD, SECONDARY, LATEST, AUTO, AD, TABOOLA or TYPE_ONLY; the cache
 * stores any type by its name.
 */
enum class StoryItemType {
    LEAD, SECONDARY, LATEST, AUTO, TYPE_ONLY, MAJOR_PROMO, PROMO, LEAD_SUB_ITEM, LATEST_SUB_ITEM,
    AD, NIMBUS, PUBMATIC, NATIVO, TABOOLA,
}

/**
 * A headline's text, which may be null.
 */
data class Headline(val title: String? = null)

/**
 * A tag's name; when it is null, storyItemToEntity drops the tag.
 */
data class Tags(val name: String? = null)

/**
 * A story's classification; the mapper keeps each list null when the remote one is null.
 */
data class Taxonomy(
    val tags: List<Tags>? = null,
    val topics: List<Topic>? = null,
    val namedEntities: List<NamedEntity>? = null,
    val categories: List<TaxonomyCategory>? = null,
    val entities: List<Entity>? = null,
)

/**
 * Every field is optional; prepareStory skips topics that lack an id or a name.
 */
data class Topic(val id: String? = null, val name: String? = null, val score: Double? = null)

data class NamedEntity(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val score: Double? = null,
)

data class TaxonomyCategory(val id: String? = null, val name: String? = null, val score: Double? = null)

data class Entity(
    val id: String? = null,
    val name: String? = null,
    val label: String? = null,
    val types: String? = null,
    val score: Double? = null,
)
