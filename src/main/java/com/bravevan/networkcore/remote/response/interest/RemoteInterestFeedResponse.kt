/*
 * Decodes the interest feed answer: a required list of stories, each needing an id, title and url,
 * while section, image_url and tags may be absent and then read as null.
 */
package com.bravevan.networkcore.remote.response.interest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteInterestFeedResponse(
    val stories: List<RemoteFeedItem>
)

@Serializable
data class RemoteFeedItem(
    val id: String,
    val title: String,
    val url: String,
    val section: String? = null,
    @SerialName("image_url")
    val imageUrl: String? = null,
    val tags: List<String>? = null,
)
