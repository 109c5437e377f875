/*
 * The answer of wrapGift: success is required; gift_url, gift_count, message and gift_id map to
 * camelCase fields and are null when missing.
 */
package com.bravevan.networkcore.remote.response.gift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteWrapGiftResponse(
    val success: Boolean,
    @SerialName("gift_url")
    val giftUrl: String? = null,
    @SerialName("gift_count")
    val giftCount: Int? = null,
    val message: String? = null,
    @SerialName("gift_id")
    val giftId: String? = null
)
