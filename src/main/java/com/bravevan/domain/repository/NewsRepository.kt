/*
 * Toggles a story's read-it-later mark; ReadItLaterChecked is the only event.
 */
package com.bravevan.domain.repository

import kotlinx.coroutines.flow.Flow
import result.FeedResult

interface NewsRepository {
    fun toggleReadItLater(storyId: String): Flow<FeedResult<NewsNetworkEvent>>
}

sealed class NewsNetworkEvent {
    data class ReadItLaterChecked(val success: Boolean, val checked: Boolean) : NewsNetworkEvent()
}
