package com.bravevan.data.restructure.auth

import com.bravevan.events.AdvanceEvent
import com.bravevan.events.NotificationsBus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Login events emitted into [collectFlow] reach every subscriber of the bus.
 */
class LoginMangerImp(notificationsBus: NotificationsBus) {
    val collectFlow: FlowCollector<AdvanceEvent> = notificationsBus.events
}
