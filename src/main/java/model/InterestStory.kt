/*
 * Domain copy of a remote interest story, with the same six fields.
 */
package model

data class InterestStory(
    val id: String,
    val slug: String,
    val type: String,
    val author: String,
    val route: String,
    val createdAt: String
)
