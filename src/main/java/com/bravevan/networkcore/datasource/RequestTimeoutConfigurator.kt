/*
 * Converts the data source timeout from seconds to milliseconds and applies that single value to
 * the request, connect and socket timeouts of one request.
 */
package com.bravevan.networkcore.datasource

import io.ktor.client.plugins.HttpTimeout

/**
 * Applies the data source timeout, given in seconds, to the request timeouts.
 */
class RequestTimeoutConfigurator(private val dataSource: RemoteDataSource) :
    (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(configuration: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // For example, a timeout of 30 seconds gives 30_000 milliseconds.
        val requestTimeoutInMillis = dataSource.timeout * 1_000
        configuration.requestTimeoutMillis = requestTimeoutInMillis
        configuration.connectTimeoutMillis = requestTimeoutInMillis
        configuration.socketTimeoutMillis = requestTimeoutInMillis
    }
}
