package settings

import android.content.SharedPreferences

/**
 * The app's stored settings, on SharedPreferences.
 */
open class PreferencesProvider(val sharedPreferences: SharedPreferences) {

    fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
        edit().apply(action).apply()
    }
}
