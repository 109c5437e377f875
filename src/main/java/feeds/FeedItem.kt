package feeds

import com.bravevan.domain.model.ui.stories.Tags

/**
 * A story of the reader's interest feed.
 */
data class FeedItem(
    val id: String,
    val title: String,
    val url: String,
    val section: String?,
    val imageUrl: String?,
    val tags: List<Tags>?,
)
