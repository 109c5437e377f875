/*
 * Holds keyword maps and most-common lists decoded from JSON, mapping snake_case keys to camelCase
 * properties.
 */
package com.bravevan.domain.model.interest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key most_common_teams decodes into the singular-named mostCommonTeam property.
 */
@Serializable
data class AvailableKeywordData (
    val topics: Map<String, String>,
    val entities: Entities,
    @SerialName("most_common_topics")
    val mostCommonTopics: List<String>,
    @SerialName("most_common_locations")
    val mostCommonLocations: List<String>,
    @SerialName("most_common_teams")
    val mostCommonTeam: List<String>,
    val team: Map<String, String>
)
