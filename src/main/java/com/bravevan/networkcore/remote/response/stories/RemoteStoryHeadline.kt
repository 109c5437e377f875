/*
 * Decodes a story's basic and alternate headlines, each null when absent.
 */
package com.bravevan.networkcore.remote.response.stories

import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteStoryHeadline(
    val basic: String? = null,
    val alternate: String? = null,
)
