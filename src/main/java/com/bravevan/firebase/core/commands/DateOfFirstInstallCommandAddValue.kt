/*
 * Success callback that caches the first-install date locally once its Firebase write completes.
 */
package com.bravevan.firebase.core.commands


class DateOfFirstInstallCommandAddValue(private val date: String, private val owner: DateOfFirstInstallCommand):(Void?)->Unit{
    override fun invoke(result: Void?) {
        owner.preferences.setFirstInstall(date)
    }

}
