/*
 * The story details screen's state: a loading flag, the story, or an error, each optional.
 */
package com.bravevan.myapplication.compose.articles.details

import com.bravevan.domain.model.AdvanceError
import com.bravevan.domain.model.ui.stories.StoryItem

data class StoryUiState(
    val isLoading: Boolean = false,
    val story: StoryItem? = null,
    val error: AdvanceError? = null,
)
