/*
 * The nesting of the audience JSON: a profile, then audiences, then a list of audiences.
 */
package com.bravevan.domain.model.lotame

import kotlinx.serialization.Serializable

@Serializable
data class AudienceData(val profile: Profile)

@Serializable
data class Profile(val audiences: Audiences)

@Serializable
data class Audiences(val audience: List<Audience>)
