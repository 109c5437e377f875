/*
 * Decodes the list of interest stories found under the stories key.
 */
package com.bravevan.networkcore.remote.response.interest

import kotlinx.serialization.Serializable

@Serializable
data class RemoteStoriesResponse(
    val stories: List<RemoteInterestStory>
)
