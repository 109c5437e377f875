package sorting

import com.bravevan.domain.model.ui.stories.StoryItem

/**
 * Puts a list of stories in the order, and with the types, a screen shows them.
 */
interface StoriesSorter {
    fun sort(stories: List<StoryItem>): List<StoryItem>
}
