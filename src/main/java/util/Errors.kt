package util

import com.bravevan.domain.model.AdvanceError
import logging.Logger

fun Throwable.toAdvanceError() = AdvanceError(name = javaClass.simpleName, message = message, throwable = this)

/**
 * Records a failure the app recovered from in the log.
 */
fun Throwable.recordException() {
    Logger.error("Recorded: $this")
}
