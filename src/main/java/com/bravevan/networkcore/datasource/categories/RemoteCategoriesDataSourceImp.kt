/*
 * Fetches the navigation categories of a section and category: it builds a GET request, runs it on
 * the data source's HTTP client and maps the outcome to a FeedResult. A success status is
 * deserialized into RemoteCategoryWrapper, while any other status has its body read as an
 * AdvanceError. Thrown exceptions are sorted by type into FeedResult.Error values, and
 * cancellation is rethrown.
 */
package com.bravevan.networkcore.datasource.categories

import com.bravevan.domain.model.AdvanceError
import com.bravevan.networkcore.datasource.RemoteDataSource
import com.bravevan.networkcore.datasource.RemoteRequest
import com.bravevan.networkcore.datasource.RequestParametersInitializer
import com.bravevan.networkcore.datasource.RequestTimeoutConfigurator
import com.bravevan.networkcore.remote.response.category.RemoteCategoryWrapper
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.serialization.JsonConvertException
import logging.Logger
import result.FeedResult
import io.ktor.http.isSuccess
import util.recordException
import util.toAdvanceError
import io.ktor.client.request.url
import kotlinx.coroutines.CancellationException

class RemoteCategoriesDataSourceImp(
    val remoteDataSource: RemoteDataSource
) : CategoriesRemoteDataSource {
    override suspend fun getCategories(
        section: String,
        category: String
    ): FeedResult<RemoteCategoryWrapper> {
        // For section "books" and category "fiction" the path is "navigation/books/fiction/", and
        // no headers or query parameters are sent.
        val request = RemoteRequest(
            url = "navigation/$section/$category/",
            method = HttpMethod.Get,
            headers = null,
            queryParams = null,
        )
        try {
            val builder = HttpRequestBuilder()
            builder.url(request.url)
            RemoteDataSource.addHeaders(builder, request.headers)
            // Query parameters go either into the URL or through the data source
            if (request.useUrlParameters) {
                // The initializer runs on the URL builder and appends each query parameter, so
                // with queryParams null, as here, it adds nothing.
                builder.url(RequestParametersInitializer(request))
            } else {
                RemoteDataSource.addParameters(builder, request.queryParams)
            }
            // The request, connect and socket timeouts all come from the data source's timeout,
            // which is given in seconds.
            builder.timeout(RequestTimeoutConfigurator(remoteDataSource))
            builder.method = request.method
            request.contentType?.let { builder.contentType(it) }
            request.body?.let { builder.setBody(it) }
            // The status is checked here because a non-success response can come back from execute
            // without an exception being thrown.
            return HttpStatement(builder, remoteDataSource.httpClient).execute().let {
                if (it.status.isSuccess()) {
                    try {
                        val categories = it.body<RemoteCategoryWrapper>()
                        FeedResult.Success(categories)
                    } catch (exception: JsonConvertException) {
                        // A success body that cannot be converted is still reported as an error,
                        // carrying the status code and the raw body text.
                        Logger.error(
                            "Error while serializationException: " + exception.message
                        )
                        FeedResult.Error(
                            AdvanceError(
                                message = "ResponseFailed",
                                code = it.status.value.toString(),
                                error = it.body<String>(),
                                exception = exception
                            )
                        )
                    }
                } else {
                    // If this body cannot be read as an AdvanceError, the thrown exception falls
                    // through to the catch blocks below.
                    val advanceError = it.body<AdvanceError>()
                    FeedResult.Error(advanceError)
                }
            }
        } catch (exception: ClientRequestException) {
            Logger.error("RequestException: Error while building result object: $exception")
            // Reading the response body can itself fail, and the fallback then uses the exception
            // message as the error text.
            return try {
                FeedResult.Error(
                    AdvanceError(
                        message = "ClientRequestException",
                        code = exception.response.status.value.toString(),
                        error = exception.response.body(),
                        exception = exception
                    )
                )
            } catch (serializationException: Exception) {
                Logger.error(
                    "Error while serializationException: $exception"
                )
                FeedResult.Error(
                    AdvanceError(
                        message = "RequestException",
                        code = exception.response.status.value.toString(),
                        error = exception.message,
                        exception = exception
                    )
                )
            }

        } catch (exception: ResponseException) {
            // ClientRequestException is a subclass of ResponseException, so its handler must stay
            // above this one to be reached.
            Logger.error("ResponseException: Error while building result object: $exception")
            return FeedResult.Error(
                AdvanceError(
                    message = "ResponseException",
                    code = exception.response.status.value.toString(),
                    error = exception.response.body(),
                    exception = exception
                )
            )
        } catch (exception: CancellationException) {
            // This is rethrown before the generic handler runs, so coroutine cancellation is not
            // turned into an error result.
            throw exception
        } catch (exception: Exception) {
            Logger.error("Error while executing request: $exception")
            exception.recordException()
            // Any other failure is first recorded and then converted to an AdvanceError.
            return FeedResult.Error(exception.toAdvanceError())
        }
    }
}
