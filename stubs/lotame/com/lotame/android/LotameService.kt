/*
 * Stand-in for Lotame's audience service, which CrowdControl talks to: in-memory state.
 */
package com.lotame.android

import java.io.IOException

class LotameService {
    /** The audience profile the service holds for this device, as JSON. */
    var profile: String? = null

    /** Whether the service can be reached. */
    var reachable = true

    /** Every behaviour received, oldest first. */
    val received = mutableListOf<String>()

    fun receive(behaviors: List<String>) {
        if (!reachable) throw IOException("Audience service unreachable")
        received += behaviors
    }
}
