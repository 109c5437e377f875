package logging

import android.util.Log

/**
 * Writes to Android's log: the static calls under one app tag, a built logger under its own tag
 * with its global attributes.
 */
class Logger private constructor(
    private val tag: String,
    private val debug: Boolean,
    private val logcat: Boolean,
) {
    private val globalAttributes = linkedMapOf<String, String>()

    fun setGlobalAttribute(key: String, value: String) {
        globalAttributes[key] = value
    }

    fun log(message: String, throwable: Throwable?, attributes: Map<String, String?>) {
        if (!logcat) return
        val text = "$message ${globalAttributes + attributes}"
        if (debug) Log.d(tag, text, throwable) else Log.i(tag, text, throwable)
    }

    class Builder {
        var debug = false
        var logcat = false
        var tag = TAG

        fun build() = Logger(tag, debug, logcat)
    }

    companion object {
        private const val TAG = "Advance"

        fun log(message: String) = Log.i(TAG, message)

        fun info(message: String) = Log.i(TAG, message)

        fun debug(message: String) = Log.d(TAG, message)

        fun error(message: String) = Log.e(TAG, message)
    }
}
