/*
 * The answer of redeem: success is required; message, status and expiration are null when missing.
 */
package com.bravevan.networkcore.remote.response.gift

import kotlinx.serialization.Serializable

@Serializable
data class RemoteRedeemGiftResponse(
    val success: Boolean,
    val message: String? = null,
    val status: String? = null,
    val expiration: String? = null
)
