/*
 * The answer of getGiftCount; decoding fails without its count field.
 */
package com.bravevan.networkcore.remote.response.gift

import kotlinx.serialization.Serializable

@Serializable
data class RemoteGiftCountResponse(
    val count: Int
)
