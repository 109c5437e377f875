/*
 * An interest of a story, with an optional score.
 */
package com.bravevan.domain.model.ui.interest

data class Interest(
    val id: String,
    val name: String,
    val type: InterestType,
    val score: Double?,
)

enum class InterestType {
    TOPIC, LOCATION, CATEGORY, ENTITY, KEYWORD, TEAM;

    /**
     * Matching ignores case: "team" gives TEAM, and an unknown name such as "sport" gives KEYWORD.
     */
    companion object {
        /**
         * Unknown names read as KEYWORD.
         */
        fun fromName(name: String): InterestType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: KEYWORD
    }
}
