/*
 * Joins two story lists, every top story first, then the local ones, each in order.
 */
package com.bravevan.data.restructure.repository.stories

import com.bravevan.domain.model.ui.stories.StoryItem

val loadCachedStories2: suspend (List<StoryItem>, List<StoryItem>) -> List<StoryItem> =
    { top, local -> top + local }
