package com.bravevan.networkcore.datasource

import io.ktor.http.URLBuilder

/**
 * Appends the query parameters of [request] to the URL being built.
 */
class RequestParametersInitializer(private val request: RemoteRequest) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, url: URLBuilder) {
        request.queryParams?.forEach { (key, value) ->
            receiver.parameters.append(key, value as String)
        }
    }
}
