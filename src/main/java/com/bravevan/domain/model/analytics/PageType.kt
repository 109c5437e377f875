/*
 * Page kinds handed to the ad cache; only the app index exists.
 */
package com.bravevan.domain.model.analytics

enum class PageType {
    APP_INDEX,
}
