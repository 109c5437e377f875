/*
 * Turns sign-up, access-granted and login notifications from the shared bus into one Unit signal
 * that the login prompt screen can observe. The subscription starts in the constructor inside
 * viewModelScope.
 */
package com.bravevan.myapplication.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravevan.events.AdvanceEvent
import com.bravevan.events.NotificationsBus
import com.bravevan.myapplication.utils.SingleLiveEvent
import kotlinx.coroutines.launch

class LoginPromptScreenViewModel(
    val notificationsBus: NotificationsBus
) : ViewModel() {

    val promptEvent = SingleLiveEvent<Unit>()

    init {
        viewModelScope.launch {
            notificationsBus.subscribe { event ->
                if (event == AdvanceEvent.SignedUp ||
                    event == AdvanceEvent.AccessGranted ||
                    event == AdvanceEvent.LoggedIn
                ) {
                    // All three matching events post the same signal, and every other event is
                    // ignored.
                    promptEvent.postValue(Unit)
                }
            }
        }
    }
}
