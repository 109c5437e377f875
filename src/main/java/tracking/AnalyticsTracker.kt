package tracking

import logging.Logger

/**
 * Logs the app's analytics events and hands them to its listeners once they have started.
 */
class AnalyticsTracker(val listeners: List<AnalyticsListener>) {
    fun logEvent(name: String, value: String) {
        Logger.log("analytics: $name=$value")
        listeners.forEach { it.onEvent(name, value) }
    }

    fun track(name: String, value: String) = logEvent(name, value)
}

typealias Analytics = AnalyticsTracker

/**
 * Receives events only after start.
 */
class AnalyticsListener {
    val events = mutableListOf<Pair<String, String>>()
    private var started = false

    fun start() {
        started = true
    }

    fun onEvent(name: String, value: String) {
        if (started) events += name to value
    }
}
