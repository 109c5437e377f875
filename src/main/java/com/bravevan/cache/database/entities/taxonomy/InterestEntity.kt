package com.bravevan.cache.database.entities.taxonomy

/**
 * An interest a cached story is about.
 */
data class InterestEntity(
    val id: String,
    val name: String,
    val type: InterestType,
    val score: Double?,
)
