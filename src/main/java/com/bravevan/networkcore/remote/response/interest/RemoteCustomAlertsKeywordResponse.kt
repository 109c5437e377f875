/*
 * The keyword answer of fetchKeywords, updateKeyword and changeKeyword: available_keyword_data,
 * this_user_data and unsubscribe must be present or decoding fails, while a missing topic_groups
 * becomes null.
 */
package com.bravevan.networkcore.remote.response.interest

import com.bravevan.domain.model.interest.AvailableKeywordData
import com.bravevan.domain.model.interest.UserData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteCustomAlertsKeywordResponse(
    @SerialName("available_keyword_data")
    val availableKeywordData: AvailableKeywordData,
    @SerialName("topic_groups")
    val topicGroups: List<String>? = null,
    @SerialName("this_user_data")
    val userData: UserData,
    val unsubscribe: String
)
