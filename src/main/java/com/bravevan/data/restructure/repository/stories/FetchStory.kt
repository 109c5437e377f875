/*
 * Emits a story-detail result for one story as a flow. If the cached copy has related stories, it
 * is emitted first. A freshly fetched copy, enriched with an audio URL, then follows, while that
 * copy and its derived interests are written back to the cache in the background. The cache is
 * read before the network call, and the remote result gates everything after it. One of two audio
 * lookups, chosen by a tag and a feature flag, supplies the URL through an inner flow, and each
 * value collected from it produces a final Success preceded by Loading(false).
 */
package com.bravevan.data.restructure.repository.stories

import com.bravevan.cache.database.entities.taxonomy.InterestEntity
import com.bravevan.cache.database.entities.taxonomy.InterestType
import com.bravevan.data.restructure.mappers.dto.entityToStoryItem
import com.bravevan.data.restructure.mappers.dto.remoteToStoryItem
import com.bravevan.data.restructure.mappers.dto.storyItemToEntity
import com.bravevan.domain.model.ui.stories.StoryItem
import result.FeedResult
import flags.FeatureFlags
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal suspend fun FlowCollector<FeedResult<StoryItem>>.fetchStory(
    storiesRepository: StoryDetailsRepositoryImp,
    storyId: String,
    isGifted: Boolean,
    giftedExpiresOn: String?
) {
    emit(FeedResult.Loading(true))
    // Captured before any network work so the cached row's viewDate records when viewing began,
    // not when fetching finished.
    val startingViewDate = Date().time
    val storyFromDb = storiesRepository.storiesCacheDataSource.getStory(storyId)?.entityToStoryItem()
    // A cached copy counts as usable only with at least one related story; this flag later decides
    // whether a remote error is shown or hidden behind data already emitted.
    val hasRelatedStories = storyFromDb?.relatedStories?.isNotEmpty() == true
    // Gift state comes from the caller and overrides whatever the cache held.
    storyFromDb?.isGifted = isGifted
    storyFromDb?.giftedExpiresOn = giftedExpiresOn

    // need to have related stories
    if (hasRelatedStories) {
        // The non-null assertion holds because hasRelatedStories is true only when storyFromDb
        // exists.
        storyFromDb?.normalizeDates()
        emit(
            FeedResult.Success(StoryDetailsRepositoryImp.prepareStory(storyFromDb!!)),
        )
    }

    val result =
        storiesRepository.remoteStoriesDataSource.getNudge(
            baseUrl = "https://nudge.publisher.example/story",
            storyID = storyId,
            affiliate = storiesRepository.feedsRepository.affiliateWithoutCom(),
        )

    // Check for error
    if (result is FeedResult.Error) {
        emit(FeedResult.Loading(false))
        // When the cache already supplied a story, the error is dropped and the user keeps the
        // cached version.
        if (!hasRelatedStories) {
            emit(FeedResult.Error(result.error, result.exception))
        }
        return // stop here, do nothing else
    }

    // Only proceed if later success
    if (result !is FeedResult.Success) return
    val fetchedStory = result.value.remoteToStoryItem(storiesRepository.feedsRepository.affiliateName())
    // Carried over from the cached copy, false when nothing was cached.
    fetchedStory.hasAudio = storyFromDb?.hasAudio ?: false
    fetchedStory.isGifted = isGifted
    fetchedStory.giftedExpiresOn = giftedExpiresOn
    // Instant.parse requires an ISO-8601 instant and throws otherwise; formatting in UTC keeps the
    // day independent of the device's time zone.
    val publishedDay =
        DateTimeFormatter
            .ofPattern("yyyy-MM-dd")
            .withZone(ZoneOffset.UTC)
            .format(Instant.parse(fetchedStory.publishedDate))
    val showAudioSummary = fetchedStory.taxonomy?.tags?.any { it.name == "@audiosummary" } ?: false
    (
        if (showAudioSummary && FeatureFlags.get().isEnabled("enableAudioSummaryPlayer")) {
            val affiliate = storiesRepository.feedsRepository.affiliateWithoutCom()
            flow {
                val baseUrl = "https://summarizer-media.publisher.example"
                // The file name depends only on affiliate and publish day, so stories from one
                // affiliate on the same day share one URL.
                val url = "$baseUrl/${affiliate}_multi_$publishedDay.mp3"
                val result =
                    storiesRepository.remoteStoriesDataSource.checkAudioExists(
                        url,
                    )
                if (result is FeedResult.Success) {
                    emit(FeedResult.Success(url))
                } else if (result is FeedResult.Error) {
                    // A missing file becomes Success(null), so the collector still emits the
                    // story, with audioUrl set to null.
                    emit(FeedResult.Success(null))
                }
            }
        } else {
            val affiliate = storiesRepository.feedsRepository.affiliateName()
            // With no website path, the URL ends right after the affiliate host.
            val baseUrl = fetchedStory.websiteUrl ?: ""
            flow {
                val audioUrl =
                    "https://audio-summarizer.publisher.example/approved_audio/www.$affiliate$baseUrl"
                when (
                    val result =
                        storiesRepository.remoteStoriesDataSource.getAudioUrl(audioUrl)
                ) {
                    is FeedResult.Success -> emit(FeedResult.Success(result.value.trim()))
                    is FeedResult.Error -> emit(result)
                    else -> {}
                }
            }
        }
    ).collect {
        emit(FeedResult.Loading(false))
        if (it is FeedResult.Success) {
            fetchedStory.audioUrl = it.value
        }
        fetchedStory.normalizeDates()
        // The write runs on the repository's scope and is not awaited, so the Success below can be
        // emitted before the cache is updated.
        storiesRepository.scope.launch(Dispatchers.IO) {
            val item = fetchedStory.storyItemToEntity()
            item.viewDate = startingViewDate
            val taxonomy = fetchedStory.taxonomy
            val interests = mutableListOf<InterestEntity>()
            taxonomy?.topics?.forEach {
                if (it.id != null && it.name != null) {
                    interests.add(InterestEntity(it.id, it.name, InterestType.TOPIC, it.score))
                }
            }
            taxonomy?.namedEntities?.forEach {
                when {
                    it.type == "location" && it.id != null && it.name != null -> {
                        interests.add(InterestEntity(it.id, it.name, InterestType.LOCATION, it.score))
                    }
                }
            }
            taxonomy?.categories?.forEach {
                // Categories need a positive score, while topics and locations are kept with any
                // score, including null.
                if (it.id != null && it.name != null && it.score != null && it.score > 0.0) {
                    interests.add(InterestEntity(it.id, it.name, InterestType.CATEGORY, it.score))
                }
            }
            // Multiple of these types qualify as locations within our model
            val geoTypes =
                listOf(
                    "city",
                    "country",
                    "county",
                    "place",
                    "state",
                    "settlement",
                    "town",
                )

            taxonomy?.entities?.forEach {
                // Falls back to the name when no id is present.
                val id = it.id ?: it.name
                if (it.types != null && id != null && it.label != null && it.score != null && it.score > 0.0) {
                    // For example, types "Person, City" yields "city" after trimming and
                    // lowercasing, which matches, and the break adds the entity only once.
                    val entityTypes = it.types.split(",")
                    for (type in entityTypes) {
                        val trimmed = type.trim().lowercase()
                        if (trimmed in geoTypes) {
                            interests.add(InterestEntity(id, it.label, InterestType.ENTITY, it.score))
                            break
                        }
                    }
                }
            }
            item.interests = interests
            val entityFromCache =
                storiesRepository.storiesCacheDataSource.getStory(item.id)

            // Keeps the audio URL already stored in the cache row instead of the newly resolved
            // one, and is null when no row exists.
            storiesRepository.storiesCacheDataSource.insertStory(item.copy(audioUrl = entityFromCache?.audioUrl))
        }

        // Runs once per value the inner flow emits.
        emit(
            FeedResult.Success(StoryDetailsRepositoryImp.prepareStory(fetchedStory)),
        )
    }
}
