package com.bravevan.networkcore.remote

import com.bravevan.domain.model.AdvanceError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import result.FeedResult
import util.recordException
import util.toAdvanceError

/**
 * Sends [params] as query parameters and reads the answer as [T]. An unsuccessful answer becomes an
 * Error with the AdvanceError of its body; a failed call, an Error with its exception.
 */
suspend inline fun <reified T> HttpClient.call(
    method: HttpMethod,
    url: String,
    params: Map<String, String>
): FeedResult<T> =
    try {
        val response = request(url) {
            this.method = method
            params.forEach { (key, value) -> parameter(key, value) }
        }
        if (response.status.isSuccess()) {
            FeedResult.Success(response.body<T>())
        } else {
            FeedResult.Error(response.body<AdvanceError>())
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        exception.recordException()
        FeedResult.Error(exception.toAdvanceError())
    }
