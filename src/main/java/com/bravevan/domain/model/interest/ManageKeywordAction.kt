/*
 * Follow or unfollow; value holds the lowercase word for the action.
 */
package com.bravevan.domain.model.interest

enum class ManageKeywordAction(val value: String) {
    FOLLOW("follow"),
    UNFOLLOW("unfollow")
}
