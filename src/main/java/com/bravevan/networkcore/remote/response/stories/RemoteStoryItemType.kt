package com.bravevan.networkcore.remote.response.stories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of a story item: its place in a feed, or, inside a story, a body element.
 */
@Serializable
internal enum class RemoteStoryItemType {
    @SerialName("lead")
    LEAD,

    @SerialName("secondary")
    SECONDARY,

    @SerialName("latest")
    LATEST,

    @SerialName("auto")
    AUTO,

    @SerialName("story")
    STORY,

    @SerialName("text")
    TEXT,

    @SerialName("ad")
    AD,

    @SerialName("taboola")
    TABOOLA,
}
