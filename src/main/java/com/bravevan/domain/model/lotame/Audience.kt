/*
 * One audience, known only by its name, as decoded from JSON.
 */
package com.bravevan.domain.model.lotame

import kotlinx.serialization.Serializable

@Serializable
data class Audience(val name: String)
