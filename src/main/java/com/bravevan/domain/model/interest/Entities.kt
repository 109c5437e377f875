/*
 * Wraps a string-to-string location map decoded from a JSON location object.
 */
package com.bravevan.domain.model.interest

import kotlinx.serialization.Serializable

@Serializable
data class Entities(
    val location: Map<String, String>
)
