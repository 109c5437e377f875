/*
 * Serves the user's interest calls as cold flows. Apart from feedResults, each call delegates to a
 * helper that emits into the flow's collector. Those flows are typed FeedResult<Any?>, which is
 * why getCustomAlerts casts keywords() to the interface's type. feedResults builds its own request
 * from the site and the id token and maps the stories it gets back to FeedItems.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import com.bravevan.domain.model.interest.ManageKeywordAction
import com.bravevan.domain.model.interest.ManageTopicsAction
import com.bravevan.domain.repository.InterestRepository
import com.bravevan.networkcore.remote.interest.RemoteInterestDataSource
import com.bravevan.domain.model.ui.stories.Tags
import config.SiteProvider
import feeds.FeedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.FeedResult
import storage.TokenProvider

/**
 * The user's custom alerts: followed keywords, categories, locations and teams, story history,
 * delivery method, excluded topic groups, and the feed of stories about what the user follows.
 * Each call emits one result.
 */
class InterestRepositoryImpl(
    val baseUrl: String,
    val siteProvider: SiteProvider,
    val tokenProvider: TokenProvider,
    val remoteDataSource: RemoteInterestDataSource
) : InterestRepository {

    // listKeywords emits only the mapped CustomAlertsKeywordResponse or an Error.
    @Suppress("UNCHECKED_CAST")
    override fun getCustomAlerts() = keywords() as Flow<FeedResult<CustomAlertsKeywordResponse>>

    /**
     * A success is emitted with its stories mapped; an error is passed on with both its error and
     * its exception.
     */
    override fun feedResults(): Flow<FeedResult<List<FeedItem>>> = flow {
        // Both the site and the user's id token are sent with every feed request.
        val params = mapOf("site" to siteProvider.getSite(), "id_token" to tokenProvider.getIdToken())
        // The path is appended to baseUrl after a slash.
        when (val result = remoteDataSource.fetchFeed("$baseUrl/user/feed", params)) {
            is FeedResult.Success -> emit(
                FeedResult.Success(
                    result.data.stories.map {
                        // Each story keeps its id, title, url, section and image; its tag strings
                        // are wrapped as Tags, and a null tag list stays null.
                        FeedItem(it.id, it.title, it.url, it.section, it.imageUrl, it.tags?.map { tag -> Tags(tag) })
                    }
                )
            )
            is FeedResult.Error -> emit(FeedResult.Error(result.error, result.exception))
        }
    }

    /**
     * Each collection runs listKeywords again.
     */
    fun keywords(): Flow<FeedResult<Any?>> = flow { listKeywords(this) }

    /**
     * Each collection runs listStories again.
     */
    fun stories(): Flow<FeedResult<Any?>> = flow { listStories(this) }

    /**
     * category, keyword, location and team each hand the follow or unfollow action and the id to
     * their own helper.
     */
    fun category(action: ManageKeywordAction, id: String): Flow<FeedResult<Any?>> =
        flow { manageCategory(this, action, id) }

    fun keyword(action: ManageKeywordAction, id: String): Flow<FeedResult<Any?>> =
        flow { manageKeyword(this, action, id) }

    fun location(action: ManageKeywordAction, id: String): Flow<FeedResult<Any?>> =
        flow { manageLocation(this, action, id) }

    fun team(action: ManageKeywordAction, id: String): Flow<FeedResult<Any?>> =
        flow { manageTeam(this, action, id) }

    /**
     * Passes the enabled flag to manageDelivery.
     */
    fun delivery(enabled: Boolean): Flow<FeedResult<Any?>> = flow { manageDelivery(this, enabled) }

    /**
     * Passes the add or remove action and the topic to manageTopics.
     */
    fun excludes(action: ManageTopicsAction, topic: String): Flow<FeedResult<Any?>> =
        flow { manageTopics(this, action, topic) }
}
