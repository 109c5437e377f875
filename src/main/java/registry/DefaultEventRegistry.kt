/*
 * Keeps listeners in a set, so registering one twice stores it once, and unregistering removes it.
 */
package registry

import com.bravevan.myapplication.ui.navigation.AppEventListener

class DefaultEventRegistry : EventRegistry {
    val listeners = mutableSetOf<AppEventListener>()

    override fun register(listener: AppEventListener) {
        listeners += listener
    }

    override fun unregister(listener: AppEventListener) {
        listeners -= listener
    }
}
