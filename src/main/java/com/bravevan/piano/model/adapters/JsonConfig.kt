/*
 * Configures a kotlinx Json builder to ignore unknown keys, parse leniently and leave null
 * properties out of encoded output.
 */
package com.bravevan.piano.model.adapters

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.explicitNulls = false
    }
}
