/*
 * The user's followed topic ids and channels, as decoded from JSON.
 */
package com.bravevan.domain.model.interest

import kotlinx.serialization.Serializable

@Serializable
data class UserData(
    val topics: List<String>,
    val channels: List<String>
)
