package interests

import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.domain.model.ui.interest.Interest
import com.bravevan.domain.model.ui.interest.InterestType
import com.bravevan.firebase.core.remoteConfig.AdvanceRemoteConfig

/**
 * Learns the reader's interests from the stories they open, and picks which of an article's
 * interests to recommend.
 */
class InterestTracker(
    private val remoteConfig: AdvanceRemoteConfig,
    private val storiesCacheDataSource: StoriesCacheDataSource,
) {
    fun isEnabled(): Boolean = remoteConfig.isInterestTrackingEnabled()

    /**
     * Each interest of the opened stories once, scored by how many of them carry it.
     */
    fun getUserInterests(): List<Interest> =
        storiesCacheDataSource.getOpenedStories()
            .flatMap { it.interests.orEmpty() }
            .groupBy { it.id to it.type }
            .map { (key, interests) ->
                Interest(key.first, interests.first().name, InterestType.fromName(key.second.name), interests.size.toDouble())
            }

    /**
     * The article's best-scored interest that the reader has read about and does not follow yet.
     */
    fun findRecommendedInterest(
        userInterests: List<Interest>,
        articleInterests: List<Interest>,
        excludedInterests: List<Interest>,
    ): Interest? {
        val known = userInterests.map { it.id }.toSet()
        val followed = excludedInterests.map { it.id }.toSet()
        return articleInterests
            .filter { it.id in known && it.id !in followed }
            .maxByOrNull { it.score ?: 0.0 }
    }
}
