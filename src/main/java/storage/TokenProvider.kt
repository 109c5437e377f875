/*
 * Reads and writes string entries in SharedPreferences under fixed keys. A missing token or
 * campaign id reads as an empty string, and each setter writes asynchronously through the
 * inherited edit helper, which calls apply.
 */
package storage

import android.content.SharedPreferences
import settings.PreferencesProvider

/**
 * The user's tokens and the device's campaign and install records, on SharedPreferences.
 */
class TokenProvider(sharedPreferences: SharedPreferences) : PreferencesProvider(sharedPreferences) {

    fun getToken(): String = sharedPreferences.getString("TOKEN", "") ?: ""

    /**
     * UserService treats a blank id token as signed out.
     */
    fun getIdToken(): String = sharedPreferences.getString("ID_TOKEN", "") ?: ""

    fun idToken(): String = getIdToken()

    fun getCampaignId(): String = sharedPreferences.getString("CAMPAIGN_ID", "") ?: ""

    fun setCampaignId(id: String) = sharedPreferences.edit { putString("CAMPAIGN_ID", id) }

    fun setCampaignActivateDate(date: String) =
        sharedPreferences.edit { putString("CAMPAIGN_ACTIVATE_DATE", date) }

    /** The date of first install. */
    fun setFirstInstall(date: String) =
        sharedPreferences.edit { putString("FIRST_INSTALL_DATE", date) }

    /**
     * A null value removes the key, as SharedPreferences does for a null string; setMobileId below
     * works the same way.
     */
    fun setFirstVersionInstall(version: String?) =
        sharedPreferences.edit { putString("FIRST_VERSION_INSTALL", version) }

    fun setMobileId(id: String?) = sharedPreferences.edit { putString("MOBILE_ID", id) }
}
