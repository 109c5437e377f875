/*
 * A category as decoded from the backend, known only by its slug.
 */
package com.bravevan.networkcore.remote.response.category

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCategory(val slug: String)
