package com.bravevan.networkcore.datasource

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod

/**
 * A request to the backend: a path relative to the client's base URL, its method, headers, query
 * parameters and body.
 */
data class RemoteRequest(
    val url: String,
    val method: HttpMethod,
    val headers: Map<String, String>?,
    val queryParams: Map<String, Any?>?,
    val useUrlParameters: Boolean = false,
    val contentType: ContentType? = null,
    val body: Any? = null,
)
