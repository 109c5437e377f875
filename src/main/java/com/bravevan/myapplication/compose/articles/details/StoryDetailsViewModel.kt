/*
 * Backs a story detail screen: it loads one article by the id taken from saved state and prepares
 * its ad and Taboola items. It then publishes the result as a StoryUiState and decides whether to
 * show a paywall, a trial campaign or a recommended interest. Single-shot SingleLiveEvent fields
 * carry the outcomes to the screen. The article reloads on StoryIntent.Start or Refresh, and again
 * when the notifications bus reports account, login or qualifying subscription changes.
 * StoryIntent.SetAdCache must arrive before any fetch that returns ad items, because getBanner
 * reads the lateinit adCache.
 */
package com.bravevan.myapplication.compose.articles.details

import adcache.BannerAdCache
import adsize.BannerAdSize
import alerts.AlertKeywordMapper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import article.ArticleRepository
import bookmark.BookmarkManager
import com.bravevan.domain.model.analytics.PageType
import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import com.bravevan.domain.model.ui.interest.Interest
import com.bravevan.domain.model.ui.interest.InterestType
import com.bravevan.domain.model.ui.stories.StoryItem
import com.bravevan.domain.model.ui.stories.StoryItemType
import com.bravevan.domain.repository.InterestRepository
import com.bravevan.domain.repository.NewsNetworkEvent
import com.bravevan.events.AdvanceEvent
import com.bravevan.events.NotificationsBus
import com.bravevan.firebase.campaign.CampaignRepository
import com.bravevan.firebase.campaign.PromotionManager
import com.bravevan.firebase.core.commands.MinArticleViewCommand
import com.bravevan.firebase.core.remoteConfig.AdvanceRemoteConfig
import com.bravevan.myapplication.mangers.category.CategoryManger
import com.bravevan.myapplication.utils.DateUtils
import com.bravevan.myapplication.utils.SingleLiveEvent
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import config.FeedConfig
import interests.InterestTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import storage.TokenProvider
import promotion.CampaignState
import result.FeedResult
import settings.SettingsStore
import sponsored.TaboolaAdProvider
import tracking.AnalyticsTracker
import user.UserService

/**
 * Every collaborator comes in through the constructor; the view model creates none of them.
 */
class StoryDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val userService: UserService,
    private val articleRepository: ArticleRepository,
    private val settingsStore: SettingsStore,
    private val notificationsBus: NotificationsBus,
    private val taboolaAd: TaboolaAdProvider,
    private val preferences: TokenProvider,
    private val bookmarkManager: BookmarkManager,
    private val categoryManager: CategoryManger,
    private val domainProvider: FeedConfig,
    private val trialCampaignManagement: PromotionManager,
    private val minArticleViewCommand: MinArticleViewCommand,
    private val analytics: AnalyticsTracker,
    private val tracker: InterestTracker,
    private val interestRepository: InterestRepository,
    private val remoteConfig: AdvanceRemoteConfig,
    private val campaignRepository: CampaignRepository,
) : ViewModel() {

    /**
     * storyId and utmMedium are required navigation arguments, and the !! throws while the view
     * model is being built if either is missing.
     */
    private val storyId: String = savedStateHandle["storyId"]!!
    private val utmMedium: String = savedStateHandle["utmMedium"]!!
    /**
     * giftedExpiresOn may be null and is passed unchanged to fetchArticle; isGifted falls back to
     * false when absent.
     */
    private val giftedExpiresOn: String? = savedStateHandle["giftedExpiresOn"]
    private val isGifted: Boolean = savedStateHandle["isGifted"] ?: false

    // state
    private val uiState = MutableStateFlow(StoryUiState())

    // live data
    val storyLiveData = SingleLiveEvent<StoryItem>()

    /**
     * Each SingleLiveEvent below is posted from a coroutine or callback with postValue, so any
     * thread can signal the screen.
     */
    val storyEvents = SingleLiveEvent<StoryItem>()
    val alertEvents = SingleLiveEvent<Unit>()
    val bookmarkState = SingleLiveEvent<Boolean>()

    // COMMAND/ACTION EVENT
    val finishEvents = SingleLiveEvent<Unit>()
    val dialogEvents = SingleLiveEvent<Unit>()
    val errorEvents = SingleLiveEvent<Unit>()
    val paywallEvents = SingleLiveEvent<Unit>()
    val navigationEvents = SingleLiveEvent<Unit>()
    val promotionEvents = SingleLiveEvent<Unit>()
    val campaignEvents = SingleLiveEvent<Unit>()
    val recommendedInterest = SingleLiveEvent<Triple<String,String,String>>()

    /**
     * Assigned only by StoryIntent.SetAdCache; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adCache: BannerAdCache
    /**
     * Both stay null until the first successful fetch and are overwritten on every later success.
     */
    var story: StoryItem? = null
    var articleUrl: String? = null

    private val refreshIndicator = MutableStateFlow(0)

    init {

        // Account and login changes always reload the article, while a subscription update reloads
        // it only if the stored SUBSCRIPTION_STATUS flag is already true.
        viewModelScope.launch {
            notificationsBus.subscribe { event ->
                Logger.info("notificationsBus inside story details")
                Logger.debug("Events $event")
                when (event) {
                    is AdvanceEvent.AccountUpdated -> onCreate()

                    AdvanceEvent.LoginStateChanged -> onCreate()

                    AdvanceEvent.SubscriptionUpdated -> {
                        if (preferences.sharedPreferences.getBoolean("SUBSCRIPTION_STATUS", false))
                            onCreate()
                    }

                    else -> {}
                }
            }
        }

        viewModelScope.launch {
            // A Shown state posts campaignEvents only when the stored display date passes
            // DateUtils.isValidDate, and a missing value is read as an empty string; a Promoted
            // state posts promotionEvents.
            trialCampaignManagement.campaignState.collect {
                if (it is CampaignState.Shown) {
                    val date = preferences.sharedPreferences.getString("CAMPAIGN_IS_DISPLAYED_DATE", "") ?: ""
                    if (DateUtils.isValidDate(date))
                        campaignEvents.postValue(Unit)
                } else if (it is CampaignState.Promoted)
                    promotionEvents.postValue(Unit)
            }
        }
    }

    fun onBackPressed() {

        // With a loaded story, the paywall check runs before the view command and the story is
        // re-posted; without one, the order is reversed and the screen is told to finish.
        story?.let {
            showPaywallIfNeeded()
            minArticleViewCommand.execute()
            storyLiveData.postValue(story)
        } ?: run {
            minArticleViewCommand.execute()
            showPaywallIfNeeded()
            finishEvents.postValue(Unit)
        }
    }

    fun getBanner(index: Int, isNimbus: Boolean): View? {
        // Tag names lose every "@" and are joined with ";", and a null name becomes empty; for
        // example, "@a", null, "b" give "a;;b". The whole value is null when the story or its tags
        // are null.
        val tags = story?.taxonomy?.tags
            ?.map { it.name?.replace("@", "") }
            ?.joinToString(";") { it ?: "" }
        return adCache.getBannerView(
            isNimbus,
            index,
            PageType.APP_INDEX,
            BannerAdSize.MEDIUM_RECTANGLE,
            categoryManager.getCurrentCategory(),
            tags,
            articleUrl,
        )
    }


    /**
     * The headline, then a blank line, then the article URL.
     */
    fun buildShareText(): String {
        return "${story?.headline?.title} \n\n $articleUrl"
    }

    fun getStoryUrl(): String {
        return articleUrl.toString()
    }

    /**
     * Launches a coroutine that calls onRefreshArticle, which starts its own coroutine, so the
     * fetch begins asynchronously.
     */
    fun onCreate() {
        viewModelScope.launch {
            onRefreshArticle()
        }
    }

    /**
     * Refresh calls onRefreshArticle directly, while Start goes through onCreate; both paths start
     * a new fetch collection, and earlier ones are not cancelled.
     */
    fun handleIntent(intent: StoryIntent) {
        when (intent) {
            is StoryIntent.Start -> onCreate()
            is StoryIntent.Refresh -> onRefreshArticle()
            is StoryIntent.SetAdCache -> adCache = intent.adCache
        }
    }


    //---- Region Campaign Tracker ------------

    fun postRecommendedInterest(
        userInterests: List<Interest>,
        articleInterests: List<Interest>,
        excludedInterests: List<Interest>
    ) {
        // A missing score counts as 0.0; for example, with a threshold of 0.5, a score of 0.7 is
        // posted and a score of 0.3 or null is not. The Triple holds the id, the name and the type
        // name, in that order.
        tracker.findRecommendedInterest(userInterests, articleInterests, excludedInterests)?.let { interest ->
            if ((interest.score ?: 0.0) >= remoteConfig.getInterestScoreThreshold()) {
                val interestType: String = interest.type.name
                var feedId: String = interest.id
                var alertName: String = interest.name

                val data = Triple(feedId, alertName, interestType)

                recommendedInterest.postValue(data)
            }

        }
    }

    /**
     * Gifted stories and a disabled paywall skip everything. An unsubscribed user on a premium
     * story gets the trial campaign when a non-blank token exists, and the paywall event
     * otherwise. In every other case, including subscribers and free stories, the interest
     * recommendation runs once the STORY_DETAILS campaign has not yet been shown.
     */
    fun showPaywallIfNeeded() {
        if (isGifted) return
        if (settingsStore.config.paywallEnabled) {
            if (!userService.isSubscribed() && story?.isPremium() == true && preferences.getToken().isNotBlank())
                trialCampaignManagement.showTrialCampaign(userService.isLoggedIn())
            else if (!userService.isSubscribed() && story?.isPremium() == true)
                paywallEvents.postValue(Unit)
            else if (!campaignRepository.isCampaignShown("STORY_DETAILS")) {
                viewModelScope.launch {
                    // Nothing is recommended while the interest tracker is disabled.
                    if (!tracker.isEnabled()) return@launch
                    val userInterests = tracker.getUserInterests()
                    val articleInterests: List<Interest> = story?.interests ?: emptyList()
                    // Logged-out users skip the alerts request, so no interests are excluded.
                    if (!userService.isLoggedIn()) {
                        postRecommendedInterest(userInterests, articleInterests, emptyList())
                        return@launch
                    }
                    // Each Success emission recomputes and may post again; Loading and Error
                    // results are ignored.
                    interestRepository.getCustomAlerts()
                        .collect { result ->
                            when (result) {
                                is FeedResult.Success -> {
                                    val response: CustomAlertsKeywordResponse = result.data
                                    val configs = AlertKeywordMapper.map(response)
                                    // the user data flags are read but not used here
                                    response.userData.topics.contains("sports_topics")
                                    response.userData.channels.contains("send_email")

                                    // Only enabled alerts are excluded, each turned into an
                                    // Interest with a null score.
                                    val alerts = configs.filter { it.enabled }
                                    val excludedInterests =
                                        alerts.map { Interest(it.id, it.name, InterestType.fromName(it.type.name), null) }
                                    postRecommendedInterest(userInterests, articleInterests, excludedInterests)
                                }
                                else -> {}
                            }
                        }
                }
            }
        }
    }

//---- End Region  ------------

    private fun onRefreshArticle() {
        // Every emission from the article flow replaces uiState with a fresh StoryUiState, so
        // fields from the previous state are not kept.
        viewModelScope.launch {
            articleRepository.source.fetchArticle(storyId, isGifted, giftedExpiresOn)
                .collect { result ->
                    when (result) {
                        is FeedResult.Loading -> {
                            // Only a refreshing load shows the spinner, and doing so also clears
                            // any story already shown; a first load leaves the current state
                            // alone.
                            if (result.isRefreshing) {
                                uiState.value = StoryUiState(isLoading = true)
                            }
                        }

                        is FeedResult.Success -> {
                            story = result.data

                            // Plain concatenation, with no separator added between the domain and
                            // the story path; a null story url is written into the string as
                            // "null".
                            articleUrl = "https://www." + domainProvider.getDomain() + story?.url

                            // The flag is read once per success, so every ad slot in one pass uses
                            // the same network.
                            val nimbusAdsFF: Boolean = remoteConfig.isNimbusAdsEnabled()

                            // The index given to getBanner is the item's position among all story
                            // items, not its rank among the ads.
                            story?.items?.forEachIndexed { index, item ->
                                when (item.type) {
                                    StoryItemType.AD -> {
                                        item.adSize = BannerAdSize.MEDIUM_RECTANGLE

                                        if (nimbusAdsFF) {
                                            item.type = StoryItemType.NIMBUS
                                            // A slot with no banner ready keeps a null view.
                                            item.adView = this@StoryDetailsViewModel.getBanner(index, true)
                                        } else {
                                            item.type = StoryItemType.PUBMATIC
                                            // The PubMatic path requires a POBBannerView, and the
                                            // cast throws for any other view; null is kept.
                                            item.adView = this@StoryDetailsViewModel.getBanner(index, false) as POBBannerView?
                                        }
                                    }

                                    // Each Taboola item gets its own widget for the article URL,
                                    // or for an empty string when the URL is null, and logs one
                                    // analytics event.
                                    StoryItemType.TABOOLA -> {
                                        item.taboolaWidget = taboolaAd.createWidget(articleUrl ?: "")
                                        analytics.logEvent("taboola", "article")
                                    }

                                    else -> {}
                                }
                            }
                            // The UI state is published before the paywall decision, so the story
                            // renders even when a paywall or campaign follows.
                            story?.let { uiState.value = StoryUiState(story = it) }
                            showPaywallIfNeeded()
                        }

                        is FeedResult.Error -> {
                            // An error replaces the whole state, so any story already shown is
                            // dropped.
                            uiState.value = StoryUiState(error = result.error)
                        }
                    }
                }
        }
    }

    /**
     * The new checked state is posted only for a successful ReadItLaterChecked event that reports
     * success; failures and other results leave bookmarkState untouched.
     */
    fun toggleBookmark() {
        viewModelScope.launch {
            bookmarkManager.repository.toggleReadItLater(storyId)
                .collect {
                    when (it) {
                        is FeedResult.Success -> {
                            when (val event = it.data) {
                                is NewsNetworkEvent.ReadItLaterChecked -> {
                                    if (event.success)
                                        bookmarkState.postValue(event.checked)
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }

}
