/*
 * Holds one Logger built on first use, with debug and logcat output under a fixed tag, and sets
 * flavor, build and platform attributes on each log call.
 */
package com.bravevan.widget.logger

import logging.Logger

/**
 * Wrapper class for logging throughout the Widget Artifact.
 */
object WidgetLogger {

    private val logger by lazy {
        Logger.Builder()
            .apply {
                debug = true
                logcat = true
                tag = "WidgetLogger"
            }.build()
    }

    fun log(name: String?, message: String) {
        // These global attributes are set again on every call, before the message is logged.
        logger.setGlobalAttribute("app.flavor", "nj_eagles")
        logger.setGlobalAttribute("app.build", "release")
        logger.setGlobalAttribute("app.platform", "Android")
        logger.log(
            message,
            null,
            mapOf("tag" to name)
        )
    }
}
