/*
 * Stand-in for Lotame's CrowdControl SDK (audience data), which can't be had here: it keeps the
 * behaviours it is given and sends them to the audience service when asked, and reads the
 * device's audience profile from it. Members under the names the app calls them.
 */
package com.lotame.android

import java.util.concurrent.TimeUnit

class CrowdControl(private val service: LotameService) {
    private val behaviors = mutableListOf<String>()

    /** A setting the app turns off at start; the stand-in only keeps it. */
    var e = true

    /** Whether the SDK is ready to send; the stand-in is ready once created. */
    val n = true

    /** Adds a behaviour to send. */
    fun b(behavior: String) {
        behaviors += behavior
    }

    /** Sends the behaviours added since the last send; an unreachable service throws IOException. */
    fun d() {
        service.receive(behaviors.toList())
        behaviors.clear()
    }

    /** The device's audience profile as JSON, or null when the service has none. */
    fun f(unit: TimeUnit): String? = service.profile
}
