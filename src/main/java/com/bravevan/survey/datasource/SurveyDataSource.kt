package com.bravevan.survey.datasource

import com.bravevan.domain.model.AdvanceError
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonObject
import result.FeedResult
import util.toAdvanceError

/**
 * Starts a survey response and saves its answers on the backend's survey service.
 */
class SurveyDataSource(private val httpClient: HttpClient) {
    suspend fun startSurvey(surveyId: String, versionId: String): FeedResult<JsonObject> =
        request { httpClient.post("surveys/$surveyId/versions/$versionId/responses") }

    suspend fun saveSurvey(
        surveyId: String,
        versionId: String,
        responseId: String,
        map: Map<String, Any>,
    ): FeedResult<JsonObject> = request {
        httpClient.put("surveys/$surveyId/versions/$versionId/responses/$responseId") {
            setBody(TextContent(Gson().toJson(map), ContentType.Application.Json))
        }
    }

    private suspend fun request(call: suspend () -> HttpResponse): FeedResult<JsonObject> = try {
        val response = call()
        if (response.status.isSuccess()) {
            FeedResult.Success(response.body<JsonObject>())
        } else {
            FeedResult.Error(
                AdvanceError(
                    message = "ResponseFailed",
                    code = response.status.value.toString(),
                    error = response.bodyAsText(),
                    exception = null
                )
            )
        }
    } catch (exception: Exception) {
        FeedResult.Error(exception.toAdvanceError())
    }
}
