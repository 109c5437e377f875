package com.bravevan.networkcore.datasource

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter

/**
 * The HTTP client the remote data sources send their requests through, with their timeout in
 * seconds.
 */
class RemoteDataSource(
    val httpClient: HttpClient,
    val timeout: Long = 30,
) {
    companion object {
        fun addHeaders(builder: HttpRequestBuilder, headers: Map<String, String>?) {
            headers?.forEach { (key, value) -> builder.header(key, value) }
        }

        fun addParameters(builder: HttpRequestBuilder, queryParams: Map<String, Any?>?) {
            queryParams?.forEach { (key, value) -> builder.parameter(key, value) }
        }
    }
}
