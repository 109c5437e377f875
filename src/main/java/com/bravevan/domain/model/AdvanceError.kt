/*
 * Serializable error record; its throwable and event fields need contextual serializers supplied
 * at runtime.
 */
package com.bravevan.domain.model

import com.bravevan.events.AdvanceEvent
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
open class AdvanceError(
    val name: String? = null,
    open val code: String? = null,
    val message: String? = null,
    @Contextual val throwable: Throwable? = null,
    @Contextual val event: AdvanceEvent? = null,
) {
    /**
     * Maps error to name and leaves event null.
     */
    constructor(message: String?, code: String?, error: String?, exception: Throwable?) :
        this(name = error, code = code, message = message, throwable = exception)

    /**
     * Final, but reads the open code, so a subclass override appears here.
     */
    final override fun toString(): String {
        return "Fault(code= $code, name=$name, message= $message, exception= $throwable)"
    }
}
