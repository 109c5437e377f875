/*
 * Shows a message screen and drives its own lifecycle: as a plain Activity it keeps a
 * LifecycleRegistry and a ViewModelStore, moves the registry through CREATED, STARTED, RESUMED and
 * DESTROYED in the matching callbacks, and clears the store on destroy. onCreate shows the "url"
 * extra if there is one, builds an AppViewModel from the App's shared objects, mirrors its
 * messageText into the same TextView and starts ad loading.
 */
package com.bravevan.myapplication.ui.navigation

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bravevan.myapplication.App
import com.nj.eagles.android.R

/**
 * The launcher; a push notification opens it with the story's "url". It shows the app's messages.
 */
class NavActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    /**
     * A new store for each activity instance, so a recreated activity builds a fresh AppViewModel.
     */
    override val viewModelStore = ViewModelStore()

    lateinit var viewModel: AppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav)
        val message = requireViewById<TextView>(R.id.message)
        intent.getStringExtra("url")?.let { message.text = it }

        val app = application as App
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer {
                AppViewModel(
                    app,
                    app.ssoStatusRepository,
                    app.eventRegistry,
                    app.notificationsBus,
                    app.commandBus,
                    app.firebaseTokenRepository,
                    app.remoteConfig,
                )
            }
        })[AppViewModel::class.java]
        // Registered while the registry is still INITIALIZED; LiveData delivers only from STARTED
        // on, so text arrives after onStart.
        viewModel.messageText.observe(this) { message.text = it }
        viewModel.startLoadingAds()
        registry.currentState = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()
        registry.currentState = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDestroy() {
        // Moving to DESTROYED first removes the LiveData observer, before clear() calls the view
        // model's onCleared.
        registry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDestroy()
    }
}
