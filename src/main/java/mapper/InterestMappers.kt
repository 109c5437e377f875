/*
 * Copies the backend's keyword answer into the domain type field by field: available keywords,
 * topic groups, the user's data and the unsubscribe value.
 */
package mapper

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsKeywordResponse

object InterestMappers {
    fun mapKeywords(response: RemoteCustomAlertsKeywordResponse) =
        CustomAlertsKeywordResponse(
            availableKeywordData = response.availableKeywordData,
            topicGroups = response.topicGroups,
            userData = response.userData,
            unsubscribe = response.unsubscribe
        )
}
