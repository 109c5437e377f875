/*
 * Builds and wires the app's objects: almost every dependency is a lazy property, created on first
 * access and reused afterwards, so objects are built in the order they are first used, not the
 * order they are declared. The shared HTTP client, the token provider over the "advance"
 * preferences, the one FeedConfig and the IO coroutine scope are handed to most data sources and
 * repositories. onCreate starts OneSignal, runs the Firebase device commands and initializes
 * Lotame, which is what first builds those objects; the rest wait until a screen such as
 * NavActivity reads them.
 */
package com.bravevan.myapplication

import android.app.Application
import android.content.Context
import article.ArticleRepository
import backend.PublisherBackend
import bookmark.BookmarkManager
import cache.CategoriesLocalDataSource
import com.bravevan.cache.datasource.stories.StoriesCacheDataSource
import com.bravevan.data.restructure.auth.LoginMangerImp
import com.bravevan.data.restructure.commands.Auth0CheckSubscriberCommand
import com.bravevan.data.restructure.commands.DefaultCommandBus
import com.bravevan.data.restructure.di.LotameJsonConfigurer
import com.bravevan.data.restructure.repository.CaleRepositoryImp
import com.bravevan.data.restructure.repository.CategoriesRepositoryImp
import com.bravevan.data.restructure.repository.FeedsRepositoryImp
import com.bravevan.data.restructure.repository.GiftRepositoryImp
import com.bravevan.data.restructure.repository.InterestRepositoryImpl
import com.bravevan.data.restructure.repository.NewsRepositoryImp
import com.bravevan.data.restructure.repository.stories.StoryDetailsRepositoryImp
import com.bravevan.data.restructure.repository.stories.TopStoriesRepositoryImp
import com.bravevan.data.restructure.sorter.topstories.TopStoriesPhoneSorter
import com.bravevan.domain.analytics.adapters.AdVisibleTracker
import com.bravevan.domain.analytics.adapters.CampaignViewedTracker
import com.bravevan.domain.analytics.adapters.LotameAdapter
import com.bravevan.domain.analytics.adapters.LotameInitializer
import com.bravevan.events.NotificationsBus
import com.bravevan.firebase.campaign.CampaignRepository
import com.bravevan.firebase.campaign.PromotionManager
import com.bravevan.firebase.campaign.remote.RemoteCampaignDataSourceImp
import com.bravevan.firebase.core.commands.CampaignDaysCounterCommand
import com.bravevan.firebase.core.commands.CampaignStatusCommand
import com.bravevan.firebase.core.commands.DateOfFirstInstallCommand
import com.bravevan.firebase.core.commands.FirebaseMobileIdCommand
import com.bravevan.firebase.core.commands.FirstInstallCommand
import com.bravevan.firebase.core.commands.MinArticleViewCommand
import com.bravevan.firebase.core.remoteConfig.AdvanceRemoteConfig
import com.bravevan.myapplication.mangers.category.CategoryManger
import com.bravevan.myapplication.notifications.onesignal.OneSignalNotificationOpenedHandler
import com.bravevan.myapplication.utils.AdUnitIds
import com.bravevan.networkcore.datasource.RemoteDataSource
import com.bravevan.networkcore.datasource.categories.RemoteCategoriesDataSourceImp
import com.bravevan.networkcore.datasource.feeds.FeedsDataSource
import com.bravevan.networkcore.datasource.stories.RemoteStoriesDataSource
import com.bravevan.networkcore.remote.cale.RemoteCaleDataSource
import com.bravevan.networkcore.remote.interest.RemoteInterestDataSource
import com.bravevan.survey.datasource.SurveyDataSource
import com.bravevan.survey.repository.SurveyRepository
import com.lotame.android.CrowdControl
import com.lotame.android.LotameService
import com.onesignal.OneSignal
import config.FeedConfig
import config.MarketProvider
import config.SiteProvider
import firebase.FirebaseTokenRepository
import interests.InterestTracker
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import registry.DefaultEventRegistry
import repository.PromoRepository
import settings.SettingsStore
import sponsored.TaboolaAdProvider
import sso.SsoStatusRepository
import storage.TokenProvider
import tracking.AnalyticsListener
import tracking.AnalyticsTracker
import user.UserService

/**
 * The composition root: creates the program's classes and connects them.
 */
class App : Application() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; this scope goes
     * to the categories and story details repositories and to the Lotame adapter, so their work
     * runs on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The stand-in of the publisher's backend, used when the run sets -Dbackend=stub. */
    val backend by lazy { PublisherBackend() }

    /** The one place where the HTTP engine is chosen. */
    private val engine: HttpClientEngine by lazy {
        // Evaluated once, when httpClient is first built: only when the JVM property backend
        // equals "stub" is the backend object created and its engine used; any other value, or no
        // property, gives a CIO engine.
        if (System.getProperty("backend") == "stub") backend.engine else CIO.create()
    }

    /**
     * ignoreUnknownKeys lets a response carry fields its class does not declare, and isLenient
     * accepts loosely formatted JSON; ContentNegotiation below decodes bodies through this
     * instance.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }

    val httpClient by lazy {
        HttpClient(engine) {
            install(ContentNegotiation) { json(json) }
            install(HttpTimeout)
            defaultRequest { url(BASE_URL) }
        }
    }

    /**
     * One TokenProvider over the private "advance" preferences file, shared by the commands,
     * repositories and managers below so they read and write the same keys.
     */
    val tokenProvider by lazy { TokenProvider(getSharedPreferences("advance", Context.MODE_PRIVATE)) }
    /**
     * Created eagerly and shared by the categories, feeds, top stories, cale, gift, interest,
     * settings and category objects.
     */
    val feedConfig = FeedConfig()
    /**
     * One bus instance, shared by loginManager and the AppViewModel that NavActivity builds.
     */
    val notificationsBus = NotificationsBus()

    val remoteDataSource by lazy { RemoteDataSource(httpClient) }
    val remoteCategoriesDataSource by lazy { RemoteCategoriesDataSourceImp(remoteDataSource) }
    val categoriesLocalDataSource by lazy { CategoriesLocalDataSource() }
    val categoriesRepository by lazy {
        CategoriesRepositoryImp(categoriesLocalDataSource, remoteCategoriesDataSource, feedConfig, scope)
    }

    val feedsDataSource by lazy { FeedsDataSource(httpClient) }
    /**
     * Two separate caches: storiesCacheDataSource holds the main feed and is also read by story
     * details and interest tracking, localStoriesCacheDataSource holds the local feed, and
     * topStoriesRepository gets both.
     */
    val storiesCacheDataSource by lazy { StoriesCacheDataSource() }
    val localStoriesCacheDataSource by lazy { StoriesCacheDataSource() }
    val feedsRepository by lazy { FeedsRepositoryImp(feedsDataSource, storiesCacheDataSource, feedConfig) }
    /**
     * Shares the data source with feedsRepository but has its own cache and its own FeedConfig
     * pointing at feeds/nj/local, so local stories are kept apart from the main feed's.
     */
    val localFeedsRepository by lazy {
        FeedsRepositoryImp(feedsDataSource, localStoriesCacheDataSource, FeedConfig(feedPath = "feeds/nj/local"))
    }
    val topStoriesRepository by lazy {
        TopStoriesRepositoryImp(storiesCacheDataSource, localStoriesCacheDataSource, TopStoriesPhoneSorter(feedConfig))
    }
    val remoteStoriesDataSource by lazy { RemoteStoriesDataSource(httpClient) }
    val storyDetailsRepository by lazy {
        StoryDetailsRepositoryImp(storiesCacheDataSource, remoteStoriesDataSource, feedsRepository, scope)
    }

    val surveyDataSource by lazy { SurveyDataSource(httpClient) }
    val surveyRepository by lazy { SurveyRepository(surveyDataSource) }

    val caleDataSource by lazy { RemoteCaleDataSource(httpClient) }
    val caleRepository by lazy { CaleRepositoryImp(tokenProvider, feedConfig, caleDataSource) }
    val giftRepository by lazy {
        // The MarketProvider lambda calls feedConfig.getMarket() each time it is invoked rather
        // than once here.
        GiftRepositoryImp(caleDataSource, MarketProvider { feedConfig.getMarket() }, tokenProvider)
    }
    val checkSubscriberCommand by lazy { Auth0CheckSubscriberCommand(caleRepository, tokenProvider) }
    val loginManager by lazy { LoginMangerImp(notificationsBus) }

    val interestRepository by lazy {
        // The alerts service's base address, a SiteProvider that reads the current market, the
        // shared tokens and a data source on the shared client.
        InterestRepositoryImpl(
            "https://alerts.publisher.example",
            SiteProvider { feedConfig.getMarket() },
            tokenProvider,
            RemoteInterestDataSource(httpClient)
        )
    }

    val firebaseMobileIdCommand by lazy { FirebaseMobileIdCommand(this, tokenProvider) }
    val firstInstallCommand by lazy {
        // Flags 0 ask only for the basic package info; it is read when this property is first
        // touched, which happens in onCreate.
        FirstInstallCommand(this, packageManager.getPackageInfo(packageName, 0), tokenProvider)
    }
    val dateOfFirstInstallCommand by lazy { DateOfFirstInstallCommand(this, tokenProvider) }
    val campaignDaysCounterCommand by lazy { CampaignDaysCounterCommand(this, tokenProvider) }
    val campaignStatusCommand by lazy { CampaignStatusCommand(this, tokenProvider) }
    val campaignRepository by lazy {
        CampaignRepository(RemoteCampaignDataSourceImp(httpClient), tokenProvider, CAMPAIGNS_URL)
    }

    /** The stand-in of Lotame's audience service that CrowdControl talks to. */
    val lotameService by lazy { LotameService() }
    val lotameAdapter by lazy {
        // Lotame data is parsed with its own Json instance, set up by LotameJsonConfigurer, not
        // with the app-wide json above.
        LotameAdapter(CrowdControl(lotameService), scope, Json(builderAction = LotameJsonConfigurer), tokenProvider)
    }
    val lotameInitializer by lazy { LotameInitializer(lotameAdapter) }
    val campaignViewedTracker by lazy { CampaignViewedTracker(lotameAdapter) }
    val adVisibleTracker by lazy { AdVisibleTracker(lotameAdapter) }

    /**
     * Reads the "remote_config" preferences file, separate from "advance"; this same instance
     * reaches InterestTracker and AppViewModel.
     */
    val remoteConfig by lazy { AdvanceRemoteConfig(getSharedPreferences("remote_config", Context.MODE_PRIVATE)) }
    val userService by lazy { UserService(tokenProvider) }
    /**
     * The single listener is started as it is created, the first time analyticsTracker is read.
     */
    val analyticsTracker by lazy { AnalyticsTracker(listOf(AnalyticsListener().apply { start() })) }
    val articleRepository by lazy { ArticleRepository(storyDetailsRepository) }
    val settingsStore by lazy { SettingsStore(feedConfig) }
    /**
     * The NewsRepositoryImp is built inline and held only by the bookmark manager.
     */
    val bookmarkManager by lazy { BookmarkManager(NewsRepositoryImp(httpClient, tokenProvider)) }
    val categoryManager by lazy { CategoryManger(feedConfig) }
    val promotionManager by lazy { PromotionManager(tokenProvider) }
    val minArticleViewCommand by lazy { MinArticleViewCommand(tokenProvider) }
    val interestTracker by lazy { InterestTracker(remoteConfig, storiesCacheDataSource) }
    val taboolaAdProvider by lazy { TaboolaAdProvider(this) }
    /**
     * Created eagerly; forSection("news") gives "/nj_eagles/app/news".
     */
    val adUnitIds = AdUnitIds("/nj_eagles/app")
    val promoRepository by lazy { PromoRepository() }
    val ssoStatusRepository by lazy { SsoStatusRepository() }
    val eventRegistry by lazy { DefaultEventRegistry() }
    val commandBus by lazy { DefaultCommandBus() }
    val firebaseTokenRepository by lazy { FirebaseTokenRepository(this, tokenProvider) }

    override fun onCreate() {
        super.onCreate()
        // The manifest's app id is empty, so OneSignal logs that the id is invalid and sends nothing,
        // but keeps the handler for opened notifications.
        OneSignal.startInit(this).setNotificationOpenedHandler(OneSignalNotificationOpenedHandler(this)).init()
        // The device's records in Firebase.
        firebaseMobileIdCommand.syncMobileId()
        // Reading each lazy property here builds the command and its dependencies; both install
        // commands only start an asynchronous Firebase read and return at once.
        firstInstallCommand.execute()
        dateOfFirstInstallCommand.execute()
        campaignDaysCounterCommand.execute()
        // Reading lotameInitializer builds lotameAdapter, CrowdControl and lotameService before
        // initialize runs.
        lotameInitializer.initialize()
    }

    /**
     * BASE_URL is the default address of every request from httpClient; CAMPAIGNS_URL is passed
     * only to CampaignRepository.
     */
    companion object {
        const val BASE_URL = "https://api.publisher.example/"
        const val CAMPAIGNS_URL = "https://campaigns.publisher.example/campaigns"
    }
}
