package registry

import com.bravevan.myapplication.ui.navigation.AppEventListener

/**
 * Keeps the app screen's event listeners while the screen lives.
 */
interface EventRegistry {
    fun register(listener: AppEventListener)

    fun unregister(listener: AppEventListener)
}
