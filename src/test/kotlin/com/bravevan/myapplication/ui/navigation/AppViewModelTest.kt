/*
 * Robolectric tests of AppViewModel, run against the application object's shared buses, registry
 * and repositories. One test pushes events onto the notifications bus and reads NavActivity's
 * message view after each one. It also checks that the view model's event listener is in the
 * registry only until the activity is destroyed. The other test writes ad refresh settings into
 * the remote_config preferences before building each view model, then times the ad load trigger.
 */
package com.bravevan.myapplication.ui.navigation

import android.os.Looper
import android.widget.TextView
import com.bravevan.events.AdvanceEvent
import com.bravevan.myapplication.App
import com.nj.eagles.android.R
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val remoteConfig = app.getSharedPreferences("remote_config", 0)

    /**
     * Each call builds a new view model, so a setting written just before the call is the one that
     * view model starts with.
     */
    private fun viewModel() = AppViewModel(
        app, app.ssoStatusRepository, app.eventRegistry, app.notificationsBus, app.commandBus,
        app.firebaseTokenRepository, app.remoteConfig,
    )

    @Test
    fun navActivityShowsTheMessagesWhileItsListenerIsRegistered() {
        val controller = Robolectric.buildActivity(NavActivity::class.java).setup()
        val activity = controller.get()
        val message = activity.requireViewById<TextView>(R.id.message)
        val shown = listOf(AdvanceEvent.LoggedIn, AdvanceEvent.PurchasesRestored, AdvanceEvent.LoggedOut).map {
            runBlocking { app.notificationsBus.events.emit(it) }
            // Idling the main looper runs the work the emission posted, so the text is read only
            // after the view has updated.
            shadowOf(Looper.getMainLooper()).idle()
            message.text.toString()
        }
        assertEquals(listOf(R.string.login_message, R.string.restored_message, R.string.logout_message).map(app::getString), shown)

        assertTrue(activity.viewModel.eventListener in app.eventRegistry.listeners)
        controller.destroy()
        assertFalse(activity.viewModel.eventListener in app.eventRegistry.listeners)
    }

    @Test
    fun adRefreshEmitsAtOnceThenAfterEachIntervalUnlessDisabled() {
        remoteConfig.edit().putLong("ad_refresh_interval_ms", 300).commit()
        val refreshing = viewModel()
        refreshing.startLoadingAds()
        // take(2) waits for the immediate emission and the one after a full interval. With 300 ms
        // set, the gap must be at least 200 ms, which allows some timing slack. withTimeout fails
        // the test after 5 s if the second emission never arrives.
        val times = runBlocking { withTimeout(5000) { refreshing.adLoadTrigger.take(2).map { System.nanoTime() }.toList() } }
        assertTrue(times[1] - times[0] >= 200_000_000)

        remoteConfig.edit().putBoolean("ad_refresh_enabled", false).commit()
        val disabled = viewModel()
        disabled.startLoadingAds()
        // The sleep gives any emission time to arrive. A disabled refresh must start no job and
        // leave nothing in the replay cache.
        Thread.sleep(100)
        assertTrue(disabled.adsJob == null && disabled.adLoadTrigger.replayCache.isEmpty())
    }
}
