/*
 * The answer of the access call; details is null when the response leaves it out.
 */
package com.bravevan.networkcore.remote.response.cale

import kotlinx.serialization.Serializable

@Serializable
data class RemoteAccessResponse(
    val details: RemoteAccessDetails? = null
)

@Serializable
data class RemoteAccessDetails(
    val active: Boolean,
    val type: String
)
