package com.bravevan.networkcore.remote.response.stories

import kotlinx.serialization.Serializable

/**
 * The promo image, used when the story has no image of its own.
 */
@Serializable
internal data class RemoteStoryPromoItems(
    val basic: RemoteStoryImages? = null,
)
