package tracking

import logging.Logger

/**
 * Hands the app's analytics events to its listeners.
 */
class AnalyticsTracker(val listeners: List<AnalyticsListener>) {
    fun logEvent(name: String, value: String) = listeners.forEach { it.onEvent(name, value) }

    fun track(name: String, value: String) = logEvent(name, value)
}

typealias Analytics = AnalyticsTracker

/**
 * Writes the events it receives to the app log, once started.
 */
class AnalyticsListener {
    private var started = false

    fun start() {
        started = true
    }

    fun onEvent(name: String, value: String) {
        if (started) Logger.log("analytics: $name=$value")
    }
}
