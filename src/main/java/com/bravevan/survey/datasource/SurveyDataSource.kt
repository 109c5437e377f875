/*
 * Sends both survey calls through the shared HTTP client and hands each one to requestResult,
 * together with a decoder that reads the answer body as a JSON object. The paths are relative, so
 * they resolve against whatever base the client is set up with.
 */
package com.bravevan.survey.datasource

import com.bravevan.networkcore.datasource.feeds.requestResult
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import kotlinx.serialization.json.JsonObject
import result.FeedResult

/**
 * Starts a survey response and saves its answers on the backend's survey service.
 */
class SurveyDataSource(private val httpClient: HttpClient) {
    /**
     * A POST with no body opens a new response for the given survey version.
     */
    suspend fun startSurvey(surveyId: String, versionId: String): FeedResult<JsonObject> =
        requestResult({ it.body<JsonObject>() }) { httpClient.post("surveys/$surveyId/versions/$versionId/responses") }

    suspend fun saveSurvey(
        surveyId: String,
        versionId: String,
        responseId: String,
        map: Map<String, Any>,
    ): FeedResult<JsonObject> = requestResult({ it.body<JsonObject>() }) {
        // The PUT targets a response opened earlier, such as one from startSurvey, named by
        // responseId.
        httpClient.put("surveys/$surveyId/versions/$versionId/responses/$responseId") {
            // Gson writes the answers map as JSON text, because a Map<String, Any> has no kotlinx
            // serializer.
            setBody(TextContent(Gson().toJson(map), ContentType.Application.Json))
        }
    }
}
