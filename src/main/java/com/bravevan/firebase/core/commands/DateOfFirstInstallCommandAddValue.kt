package com.bravevan.firebase.core.commands

import storage.TokenProvider

/**
 * Success callback, so the date is cached only after the remote write succeeds.
 */
class DateOfFirstInstallCommandAddValue(private val date: String, private val owner: DateOfFirstInstallCommand):(Void?)->Unit{
    override fun invoke(result: Void?) {
        (owner.preferences as TokenProvider).setFirstInstall(date)
    }

}
