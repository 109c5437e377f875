package device

import android.content.Context
import java.util.UUID

/**
 * The id of this installation: made once, then kept in the app's own preferences.
 */
fun getDeviceId(context: Context): String {
    val preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)
    return preferences.getString("DEVICE_ID", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("DEVICE_ID", it).apply() }
}
