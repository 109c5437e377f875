/*
 * Turns the custom-alerts response into one flat keyword list. Topics come first, then locations,
 * then teams.
 */
package alerts

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse

/**
 * Lists every keyword the reader can follow, enabled where the reader follows it.
 */
object AlertKeywordMapper {
    fun map(response: CustomAlertsKeywordResponse): List<AlertKeyword> {
        val available = response.availableKeywordData
        // Only userData.topics is checked, so a location or team counts as followed when its id
        // appears among these topic ids.
        val followed = response.userData.topics
        // This order of pairs sets the order of the returned list.
        return listOf(
            AlertType.TOPIC to available.topics,
            AlertType.LOCATION to available.entities.location,
            AlertType.TEAM to available.team,
        ).flatMap { (type, keywords) ->
            keywords.map { (id, name) -> AlertKeyword(id, name, type, id in followed) }
        }
    }
}

data class AlertKeyword(val id: String, val name: String, val type: AlertType, val enabled: Boolean)

enum class AlertType {
    TOPIC, LOCATION, TEAM,
}
