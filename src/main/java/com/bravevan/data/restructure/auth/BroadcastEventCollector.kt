/*
 * Wraps one event and, when invoked, emits it into the login manager's collectFlow from a
 * coroutine.
 */
package com.bravevan.data.restructure.auth

import com.bravevan.events.AdvanceEvent

internal class BroadcastEventCollector(
    private val loginManager: LoginMangerImp,
    private val advanceEvent: AdvanceEvent,
) {

    suspend operator fun invoke() {
        loginManager.collectFlow.emit(
            advanceEvent
        )
    }
}
