/*
 * The JSON object whose categories list getCategories returns.
 */
package com.bravevan.networkcore.remote.response.category

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCategoryWrapper(val categories: List<RemoteCategory>)
