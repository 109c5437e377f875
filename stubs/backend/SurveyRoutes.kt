/*
 * Stand-in for the publisher's survey service: a started survey gets a response id, and the
 * answers saved under that id are kept in memory.
 */
package backend

import io.ktor.client.engine.mock.toByteArray
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class SurveyRoutes(backend: PublisherBackend) {
    /** Survey and version of each started response, by response id. */
    val started = mutableMapOf<String, Pair<String, String>>()

    /** The answers saved for each response id. */
    val answers = mutableMapOf<String, JsonObject>()

    init {
        backend.route("api\\.publisher\\.example/surveys/([^/]+)/versions/([^/]+)/responses(?:/([^/]+))?") { request, match ->
            val (surveyId, versionId, responseId) = match.destructured
            when {
                request.method == HttpMethod.Post && responseId.isEmpty() -> {
                    val id = (started.size + 1).toString()
                    started[id] = surveyId to versionId
                    json("""{"responseId":"$id"}""")
                }
                request.method == HttpMethod.Put && started[responseId] == surveyId to versionId -> {
                    val saved = Json.parseToJsonElement(request.body.toByteArray().decodeToString()).jsonObject
                    answers[responseId] = saved
                    json("""{"responseId":"$responseId","answers":$saved}""")
                }
                else -> json("""{"code":"404","message":"No survey response $responseId"}""", HttpStatusCode.NotFound)
            }
        }
    }
}
