package com.bravevan.events

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's event bus: every event emitted reaches every subscriber collecting at that time.
 */
class NotificationsBus {
    val events = MutableSharedFlow<AdvanceEvent>(extraBufferCapacity = 64)

    suspend fun subscribe(onEvent: suspend (AdvanceEvent) -> Unit) {
        events.collect { onEvent(it) }
    }

    suspend fun collectEvents(onEvent: suspend (AdvanceEvent) -> Unit) = subscribe(onEvent)
}
