/*
 * Kinds of cached interest; the story mapper converts them by name.
 */
package com.bravevan.cache.database.entities.taxonomy

enum class InterestType {
    TOPIC, LOCATION, CATEGORY, ENTITY,
}
