package user

import storage.TokenProvider

/**
 * The reader's account state, as stored on the device.
 */
class UserService(private val preferences: TokenProvider) {
    fun isLoggedIn(): Boolean = preferences.getIdToken().isNotBlank()

    fun isSubscribed(): Boolean = preferences.sharedPreferences.getBoolean("SUBSCRIPTION_STATUS", false)
}
