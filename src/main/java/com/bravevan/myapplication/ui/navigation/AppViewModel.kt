/*
 * Application-wide ViewModel that relays bus notifications to the UI as SingleLiveEvent signals
 * and drives periodic ad reloads. In its constructor it registers an AppEventListener with the
 * event registry and starts a bus subscription in viewModelScope. Login and logout events also
 * update the Firebase token repository before a message is posted. startLoadingAds runs a
 * repeating loop that emits into adLoadTrigger at remote-config intervals, and onCleared removes
 * the registered listener.
 */
package com.bravevan.myapplication.ui.navigation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bus.CommandBus
import com.bravevan.data.restructure.commands.DefaultCommandBus
import com.bravevan.events.AdvanceEvent
import com.bravevan.events.NotificationsBus
import com.bravevan.firebase.core.remoteConfig.AdvanceRemoteConfig
import com.bravevan.myapplication.utils.SingleLiveEvent
import com.nj.eagles.android.R
import firebase.FirebaseTokenRepository
import firebase.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import registry.DefaultEventRegistry
import registry.EventRegistry
import sso.SsoStatusRepository

class AppViewModel(
    application: Application,
    ssoStatusRepository: SsoStatusRepository,
    eventRegistry: DefaultEventRegistry,
    val notificationsBus: NotificationsBus,
    commandBus: DefaultCommandBus,
    val firebaseTokenRepository: FirebaseTokenRepository,
    remoteConfig: AdvanceRemoteConfig,
) : ViewModel() {

    /**
     * The constructor receives concrete implementations and exposes them again under their
     * interface types.
     */
    val eventRegistry: EventRegistry = eventRegistry
    val commandBus: CommandBus = commandBus
    val remoteConfig: RemoteConfig = remoteConfig

    /* property for event triggers */
    val initialEvent = SingleLiveEvent<Unit>()
    val adEvent = SingleLiveEvent<Unit>()
    val restoreEvent = SingleLiveEvent<Unit>()
    val subscriptionEvent = SingleLiveEvent<Unit>()
    val messageText = SingleLiveEvent<String>()
    val messageResId = SingleLiveEvent<Int>()
    val logoutEvent = SingleLiveEvent<Unit>()

    /**
     * replay = 1 keeps the last trigger, so a collector that subscribes after an emission still
     * receives it.
     */
    val adLoadTrigger = MutableSharedFlow<Unit>(replay = 1)
    /**
     * This is the same flow object as adLoadTrigger under another name, not a second stream.
     */
    val loadRequests: MutableSharedFlow<Unit> = adLoadTrigger
    val eventListener = AppEventListener(this)
    /**
     * Holds the running refresh loop so that a later startLoadingAds call can cancel it first.
     */
    var adsJob: Job? = null

    init {
        eventRegistry.register(eventListener)
        viewModelScope.launch {
            notificationsBus.subscribe { event ->
                when (event) {
                    is AdvanceEvent.ShowAd -> {
                        adEvent.postValue(Unit)
                    }

                    is AdvanceEvent.LoggedIn -> {
                        firebaseTokenRepository.onLogin()
                        // The text is resolved from application resources before it is posted.
                        messageText.postValue(application.getString(R.string.login_message))
                    }

                    is AdvanceEvent.LoggedOut -> {
                        firebaseTokenRepository.onLogout(true)
                        messageText.postValue(application.getString(R.string.logout_message))
                    }

                    is AdvanceEvent.PurchasesRestored -> {
                        messageText.postValue(application.getString(R.string.restored_message))
                    }

                    is AdvanceEvent.Subscribed -> {
                        messageText.postValue(application.getString(R.string.subscription_message))
                    }

                    else -> {
                    }
                }
            }
        }
    }

    fun startLoadingAds() {
        // When refresh is disabled, this returns before cancelling, so an already running loop
        // keeps going.
        if (!remoteConfig.isAdRefreshEnabled()) return
        adsJob?.cancel()
        // Emit once right away, then again after every configured interval
        adsJob = viewModelScope.launch(Dispatchers.IO) {
            adLoadTrigger.emit(Unit)
            // The loop runs until adsJob is cancelled or viewModelScope ends, and delay is where
            // that cancellation takes effect.
            while (true) {
                // The interval is read again on every pass, so a config change from 30000 to 60000
                // applies to the next wait.
                val intervalMs = remoteConfig.getAdRefreshIntervalMs()
                delay(intervalMs)
                adLoadTrigger.emit(Unit)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listener that was registered in init.
        eventRegistry.unregister(eventListener)
    }
}
