package firebase

import android.content.Context
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import device.getDeviceId
import storage.TokenProvider

/**
 * Keeps the device's record in Firebase pointing at the signed-in user, so the user's alerts
 * reach this device.
 */
class FirebaseTokenRepository(private val context: Context, private val preferences: TokenProvider) {
    private fun userNode() = Firebase.database.reference.child("devices").child(getDeviceId(context)).child("user")

    fun onLogin() {
        userNode().setValue(preferences.getIdToken())
    }

    /**
     * With [removeUser] the device stops receiving the user's alerts.
     */
    fun onLogout(removeUser: Boolean) {
        if (removeUser) userNode().setValue(null)
    }
}
