/*
 * Tests that the login prompt view model posts a prompt only for the SignedUp, AccessGranted and
 * LoggedIn events on the notifications bus. Each event is emitted, the main looper is idled so the
 * LiveData value reaches the observer, and the running count of prompts is recorded.
 */
package com.bravevan.myapplication.ui.login

import android.os.Looper
import com.bravevan.events.AdvanceEvent
import com.bravevan.myapplication.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginPromptScreenViewModelTest {
    @Test
    fun promptsOnSignUpAccessAndLoginOnly() {
        val bus = (RuntimeEnvironment.getApplication() as App).notificationsBus
        val viewModel = LoginPromptScreenViewModel(bus)
        var prompts = 0
        viewModel.promptEvent.observeForever { prompts++ }
        val events = listOf(
            AdvanceEvent.SignedUp, AdvanceEvent.LoggedOut, AdvanceEvent.AccessGranted,
            AdvanceEvent.Subscribed, AdvanceEvent.LoggedIn, AdvanceEvent.Refresh,
        )
        val counts = events.map {
            runBlocking { bus.events.emit(it) }
            shadowOf(Looper.getMainLooper()).idle()
            prompts
        }
        // The count rises only after the first, third and fifth events: 1, 1, 2, 2, 3, 3.
        assertEquals(listOf(1, 1, 2, 2, 3, 3), counts)
    }
}
