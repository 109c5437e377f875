package remote

import com.bravevan.domain.model.ui.stories.StoryItem
import kotlinx.coroutines.flow.Flow
import result.FeedResult

/**
 * Where the story screen gets its story.
 */
interface ArticleSource {
    fun fetchArticle(storyId: String, isGifted: Boolean, giftedExpiresOn: String?): Flow<FeedResult<StoryItem>>
}
