package com.bravevan.networkcore.remote.response.stories

import kotlinx.serialization.Serializable

/**
 * Decoded but not read: no mapper needs its fields.
 */
@Serializable
internal class RemoteStoryItemCredits
