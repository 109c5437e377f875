package firebase

/**
 * The remote settings the app screen reads.
 */
interface RemoteConfig {
    fun isAdRefreshEnabled(): Boolean

    fun getAdRefreshIntervalMs(): Long
}
