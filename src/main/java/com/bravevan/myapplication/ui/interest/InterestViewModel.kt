/*
 * Turns feed results from the interest repository into a list of story cards with an ad or
 * sponsored slot after every group of stories, and exposes that list through LiveData. Work begins
 * only when a Refresh event arrives on the notifications bus. The view model then posts a refresh
 * signal and collects the repository's feed flow. It builds StoryItem entries, interleaves slot
 * items and posts the combined list, or signals no results on an empty feed or an error. The
 * adCache property must be set before a Refresh produces ad slots, and alternateIndex carries the
 * slot alternation across the sections of one result.
 */
package com.bravevan.myapplication.ui.interest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravevan.domain.model.analytics.PageType
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.domain.model.ui.stories.StoryItemType
import com.bravevan.events.AdvanceEvent
import com.bravevan.events.NotificationsBus
import com.bravevan.firebase.core.remoteConfig.AdvanceRemoteConfig
import com.bravevan.myapplication.utils.AdUnitIds
import com.bravevan.myapplication.utils.SingleLiveEvent
import adsizes.AdSize
import result.FeedResult
import com.bravevan.domain.repository.InterestRepository
import config.FeedConfig
import tracking.Analytics
import user.UserService
import adcache.AdCache
import kotlinx.coroutines.launch

class InterestViewModel(
    private val interestRepository: InterestRepository,
    private val notificationsBus: NotificationsBus,
    private val userService: UserService,
    private val appConfig: FeedConfig,
    private val remoteConfig: AdvanceRemoteConfig,
    private val analytics: Analytics,
    private val adUnitIds: AdUnitIds,
) : ViewModel() {
    /**
     * Set from outside after construction and read only when building a NIMBUS or PUBMATIC slot,
     * so reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var adCache: AdCache
    /**
     * Pre-increment counter for the slot alternation, so the first section sees 0; it goes back to
     * -1 after each result, and every result starts on the first slot type.
     */
    private var alternateIndex: Int = -1
    private var hasAdStory = false

    /**
     * Holds the last posted feed, with stories and slot items already interleaved.
     */
    private val _storyItems = MutableLiveData<List<StoryItem>>()
    val storyItemsState: LiveData<List<StoryItem>>
        get() = _storyItems

    /**
     * Fires for an empty feed and for an error result alike, carrying no detail.
     */
    private val _noResults = MutableLiveData<Unit>()
    val noResults: LiveData<Unit>
        get() = _noResults


    val resetEvent = SingleLiveEvent<Unit>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val loginEvent = SingleLiveEvent<Unit>()

    init {
        viewModelScope.launch {
            // Only Refresh events trigger work; every other event falls through to the empty
            // branch.
            notificationsBus.collectEvents {
                when (it) {
                    is AdvanceEvent.Refresh -> {
                        refreshEvent.postValue(Unit)

                        // Each Refresh launches its own collection in viewModelScope, so the bus
                        // callback returns at once and the collection ends when the view model is
                        // cleared.
                        viewModelScope.launch {
                            interestRepository.feedResults().collect { result ->
                                when (result) {
                                    is FeedResult.Success -> {
                                        val feeds = result.data

                                        // Every story starts as TYPE_ONLY; slot items are added in
                                        // a second pass.
                                        val storyItems = mutableListOf<StoryItem>()
                                        feeds.forEach {
                                            storyItems.add(
                                                StoryItem(
                                                    storyId = it.id,
                                                    type = StoryItemType.TYPE_ONLY,
                                                    imageUrl = it.imageUrl,
                                                    title = it.title,
                                                    tags = it.tags,
                                                    url = it.url,
                                                    section = it.section
                                                )
                                            )
                                        }

                                        if (storyItems.isNotEmpty()) {
                                            val useNimbus =
                                                remoteConfig.isNimbusEnabled()

                                            // chunked needs adInterval above zero, else it throws.
                                            // For example, 7 stories with adInterval 3 give
                                            // sections of 3, 3 and 1 stories. Each section gets
                                            // one slot appended, so the list becomes 10 items,
                                            // with slots after the 3rd, 6th and 7th stories; a
                                            // short last section still gets a slot.
                                            val sized = storyItems.chunked(appConfig.adInterval)
                                            val sections =
                                                sized.map { it.toMutableList() } // to mutable list

                                            //for ads, nativos
                                            val storiesWithAds = mutableListOf<StoryItem>()
                                            // With nativo enabled, slots alternate NATIVO, ad,
                                            // NATIVO and so on; otherwise every slot is an ad,
                                            // since both array entries are AD.
                                            sections.forEach { section ->
                                                val types =
                                                    if (appConfig.nativoEnabled) arrayOf(
                                                        StoryItemType.NATIVO,
                                                        StoryItemType.AD
                                                    ) else arrayOf(
                                                        StoryItemType.AD,
                                                        StoryItemType.AD
                                                    )
                                                //alternate between the two slot types
                                                var eachType = types[(++alternateIndex % 2)]

                                                // The generic AD type never reaches the list: it is
                                                // replaced by the ad network chosen once per result
                                                // from remote config.
                                                if (eachType == StoryItemType.AD) {
                                                    //ad slots use nimbus when enabled, pubmatic otherwise
                                                    eachType =
                                                        if (useNimbus) StoryItemType.NIMBUS else StoryItemType.PUBMATIC
                                                }

                                                val storyItem =
                                                    StoryItem(type = eachType)

                                                // alternateIndex, here the 0-based section number,
                                                // is passed along with the Nimbus flag; NATIVO slots
                                                // get no ad view.
                                                val adView =
                                                    if (eachType == StoryItemType.NIMBUS || eachType == StoryItemType.PUBMATIC) adCache.createAdView(
                                                        eachType == StoryItemType.NIMBUS,
                                                        alternateIndex,
                                                        PageType.APP_INDEX,
                                                        AdSize.MEDIUM_RECTANGLE,
                                                        adUnitIds.forSection("interest")
                                                    ) else null

                                                storyItem.adView = adView

                                                if (!hasAdStory && storyItem.type == StoryItemType.AD) {
                                                    hasAdStory = true
                                                }

                                                // Tracks each NATIVO slot once as it is built.
                                                if (eachType == StoryItemType.NATIVO) analytics.track("nativo", "Feed")
                                                section.add(storyItem)

                                                // add to our ongoing list
                                                storiesWithAds += section
                                            }

                                            // Resets the counter; without it, the next result's
                                            // first section would continue the previous
                                            // alternation.
                                            alternateIndex = -1

                                            //get all nativos
                                            val nativos =
                                                storiesWithAds.filter {
                                                    // Gathers NATIVO items from the finished list for a
                                                    // second, per-item track call.
                                                    it.type ==
                                                            StoryItemType.NATIVO
                                                }
                                            //and track
                                            for (nativo in nativos) {
                                                analytics.track("nativo", "feed")
                                            }

                                            // postValue hands the list to the main thread, because
                                            // the flow's collector may be running off it.
                                            _storyItems.postValue(storiesWithAds)
                                        } else {
                                            _noResults.postValue(Unit)
                                        }
                                    }
                                    is FeedResult.Error -> {
                                        // An error is shown the same way as an empty feed.
                                        _noResults.postValue(Unit)
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        // Runs during construction, right after the bus collector is launched, without waiting for
        // any event.
        analytics.listeners.forEach { it.start() }
    }
}
