/*
 * Add or remove a topic; value holds the lowercase word for the action.
 */
package com.bravevan.domain.model.interest

enum class ManageTopicsAction(val value: String) {
    ADD("add"),
    REMOVE("remove")
}
