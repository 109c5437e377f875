/*
 * Builds a method, id and params JSON envelope with the request's own Gson instance.
 */
package com.elrifen.impl.connection

import request.RequestData

/**
 * Serializer that turns a [RequestData] object into a JSON-formatted request.
 */
internal object RequestSerializer : (RequestData) -> String {
    override fun invoke(data: RequestData): String {
        // Null params fall back to defaultParams and are encoded here first, so the outer call
        // embeds them as a quoted string, e.g. "params":"{\"a\":1}".
        val params = data.params?.let { data.gson.toJson(it) } ?: data.gson.toJson(data.defaultParams)
        return data.gson.toJson(
            mapOf(
                "method" to data.method,
                "id" to data.id,
                "params" to params
            )
        )
    }
}
