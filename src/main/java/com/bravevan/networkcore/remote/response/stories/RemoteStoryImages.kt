/*
 * Decodes an image's url, which is null when the answer omits it.
 */
package com.bravevan.networkcore.remote.response.stories

import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteStoryImages(
    val url: String? = null,
)
