/*
 * Decodes one interest story; all six string fields are required, and the creation time is read
 * from the created_at key.
 */
package com.bravevan.networkcore.remote.response.interest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteInterestStory(
    val id: String,
    val slug: String,
    val type: String,
    val author: String,
    val route: String,
    @SerialName("created_at")
    val createdAt: String
)
