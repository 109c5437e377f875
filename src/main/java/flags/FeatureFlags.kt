package flags

/**
 * Feature flags by name; a flag not set is off.
 */
class FeatureFlags {
    private val enabled = mutableSetOf<String>()

    fun isEnabled(name: String): Boolean = name in enabled

    fun set(name: String, on: Boolean) {
        if (on) enabled += name else enabled -= name
    }

    companion object {
        private val flags = FeatureFlags()

        fun get(): FeatureFlags = flags
    }
}
