package com.bravevan.networkcore.remote.response.taxanomy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteTaxonomy(
    val tags: List<RemoteTaxonomyItem>? = null,
    val topics: List<RemoteTaxonomyItem>? = null,
    @SerialName("named_entities")
    val namedEntities: List<RemoteTaxonomyItem>? = null,
    val categories: List<RemoteTaxonomyItem>? = null,
    val entities: List<RemoteTaxonomyItem>? = null,
)

/**
 * A tag, topic, named entity, category or entity; each kind fills only some of the fields.
 */
@Serializable
internal data class RemoteTaxonomyItem(
    val id: String? = null,
    val name: String? = null,
    val label: String? = null,
    val type: String? = null,
    val types: String? = null,
    val score: Double? = null,
)
