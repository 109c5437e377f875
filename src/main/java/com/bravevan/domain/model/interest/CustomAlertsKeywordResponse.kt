/*
 * Models a keyword response wrapping AvailableKeywordData and UserData.
 */
package com.bravevan.domain.model.interest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * topicGroups accepts JSON null but, having no default, must still be present.
 */
@Serializable
data class CustomAlertsKeywordResponse(
    @SerialName("available_keyword_data")
    val availableKeywordData: AvailableKeywordData,
    @SerialName("topic_groups")
    val topicGroups: List<String>?,
    @SerialName("this_user_data")
    val userData: UserData,
    val unsubscribe: String
)
