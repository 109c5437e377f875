package com.bravevan.firebase.core.commands


/**
 * Caches versionName in FIRST_VERSION_INSTALL only once the remote write succeeds.
 */
class FirstInstallCommandAddValue(private val owner: FirstInstallCommand):(Void?)->Unit{
    override fun invoke(result: Void?) {
        owner.preferences.setFirstVersionInstall(owner.buildInfo.versionName)
    }

}
