package com.bravevan.firebase.core.commands

import storage.TokenProvider

/**
 * Caches versionName in FIRST_VERSION_INSTALL only once the remote write succeeds.
 */
class FirstInstallCommandAddValue(private val owner: FirstInstallCommand):(Void?)->Unit{
    override fun invoke(result: Void?) {
        (owner.preferences as TokenProvider).setFirstVersionInstall(owner.buildInfo.versionName)
    }

}
