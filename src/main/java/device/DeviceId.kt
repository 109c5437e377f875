package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device's id as the system gives it, which outlives the app's data; where the system gives
 * none, an id made once and kept in the app's own preferences.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String {
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let { return it }
    val preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)
    return preferences.getString("DEVICE_ID", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("DEVICE_ID", it).apply() }
}
