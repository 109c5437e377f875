package com.bravevan.myapplication

import android.app.Application
import android.content.Context
import backend.PublisherBackend
import com.bravevan.data.restructure.di.LotameJsonConfigurer
import com.bravevan.domain.analytics.adapters.AdVisibleTracker
import com.bravevan.domain.analytics.adapters.CampaignViewedTracker
import com.bravevan.domain.analytics.adapters.LotameAdapter
import com.bravevan.domain.analytics.adapters.LotameInitializer
import com.bravevan.events.NotificationsBus
import com.bravevan.firebase.campaign.CampaignRepository
import com.bravevan.firebase.campaign.remote.RemoteCampaignDataSourceImp
import com.bravevan.firebase.core.commands.CampaignDaysCounterCommand
import com.bravevan.firebase.core.commands.CampaignStatusCommand
import com.bravevan.firebase.core.commands.DateOfFirstInstallCommand
import com.bravevan.firebase.core.commands.FirebaseMobileIdCommand
import com.bravevan.firebase.core.commands.FirstInstallCommand
import config.FeedConfig
import com.lotame.android.CrowdControl
import com.lotame.android.LotameService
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
import storage.TokenProvider

/**
 * The composition root: creates the program's classes and connects them.
 */
class App : Application() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The stand-in of the publisher's backend, used when the run sets -Dbackend=stub. */
    val backend by lazy { PublisherBackend() }

    /** The one place where the HTTP engine is chosen. */
    private val engine: HttpClientEngine by lazy {
        if (System.getProperty("backend") == "stub") backend.engine else CIO.create()
    }

    val json = Json { ignoreUnknownKeys = true; isLenient = true }

    val httpClient by lazy {
        HttpClient(engine) {
            install(ContentNegotiation) { json(json) }
            install(HttpTimeout)
            defaultRequest { url(BASE_URL) }
        }
    }

    val tokenProvider by lazy { TokenProvider(getSharedPreferences("advance", Context.MODE_PRIVATE)) }
    val feedConfig = FeedConfig()
    val notificationsBus = NotificationsBus()

    override fun onCreate() {
        super.onCreate()
        // Issue 8: the device's records in Firebase.
        firebaseMobileIdCommand.syncMobileId()
        firstInstallCommand.execute()
        dateOfFirstInstallCommand.execute()
        campaignDaysCounterCommand.execute()
        // Issue 9: audience analytics.
        lotameInitializer.initialize()
    }

    // Issue 8: device records in Firebase, campaigns.
    val firebaseMobileIdCommand by lazy { FirebaseMobileIdCommand(this, tokenProvider) }
    val firstInstallCommand by lazy {
        FirstInstallCommand(this, packageManager.getPackageInfo(packageName, 0), tokenProvider)
    }
    val dateOfFirstInstallCommand by lazy { DateOfFirstInstallCommand(this, tokenProvider) }
    val campaignDaysCounterCommand by lazy { CampaignDaysCounterCommand(this, tokenProvider) }
    val campaignStatusCommand by lazy { CampaignStatusCommand(this, tokenProvider) }
    val campaignRepository by lazy {
        CampaignRepository(RemoteCampaignDataSourceImp(httpClient), tokenProvider, CAMPAIGNS_URL)
    }

    // Issue 9: audience analytics.
    /** The stand-in of Lotame's audience service that CrowdControl talks to. */
    val lotameService by lazy { LotameService() }
    val lotameAdapter by lazy {
        LotameAdapter(CrowdControl(lotameService), scope, Json(builderAction = LotameJsonConfigurer), tokenProvider)
    }
    val lotameInitializer by lazy { LotameInitializer(lotameAdapter) }
    val campaignViewedTracker by lazy { CampaignViewedTracker(lotameAdapter) }
    val adVisibleTracker by lazy { AdVisibleTracker(lotameAdapter) }

    companion object {
        const val BASE_URL = "https://api.publisher.example/"
        const val CAMPAIGNS_URL = "https://campaigns.publisher.example/campaigns"
    }
}
