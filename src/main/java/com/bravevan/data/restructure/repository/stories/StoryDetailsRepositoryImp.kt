package com.bravevan.data.restructure.repository.stories

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.data.restructure.repository.FeedsRepositoryImp
import com.bravevan.domain.model.ui.interest.Interest
import com.bravevan.domain.model.ui.interest.InterestType
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.networkcore.datasource.stories.RemoteStoriesDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import remote.ArticleSource
import result.FeedResult

/**
 * A story's details for the story screen: the cached story when complete, then the one from the
 * nudge service with its audio summary.
 */
class StoryDetailsRepositoryImp(
    val storiesCacheDataSource: StoriesCacheDataSource,
    val remoteStoriesDataSource: RemoteStoriesDataSource,
    val feedsRepository: FeedsRepositoryImp,
    val scope: CoroutineScope,
) : ArticleSource {
    override fun fetchArticle(
        storyId: String,
        isGifted: Boolean,
        giftedExpiresOn: String?,
    ): Flow<FeedResult<StoryItem>> =
        flow { fetchStory(this@StoryDetailsRepositoryImp, storyId, isGifted, giftedExpiresOn) }

    companion object {
        /** A story without interests takes the topics of its taxonomy as its interests. */
        fun prepareStory(story: StoryItem): StoryItem =
            if (story.interests != null) {
                story
            } else {
                story.copy(
                    interests = story.taxonomy?.topics?.mapNotNull { topic ->
                        if (topic.id != null && topic.name != null) {
                            Interest(topic.id, topic.name, InterestType.TOPIC, topic.score)
                        } else {
                            null
                        }
                    }
                )
            }
    }
}
