/*
 * Stand-in for the publisher's backend (every host the app calls), which can't be had here. It
 * answers the app's HTTP requests from in-memory state through ktor's MockEngine, so the hosts
 * written in the code stay as they are. Each part of the backend adds its routes in its own file.
 */
package backend

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf

typealias Handler = suspend MockRequestHandleScope.(HttpRequestData, MatchResult) -> HttpResponseData

class PublisherBackend {
    private val routes = mutableListOf<Pair<Regex, Handler>>()

    /** Every request the backend was sent, oldest first. */
    val requests = mutableListOf<HttpRequestData>()

    val categories = CategoryRoutes(this)
    val stories = StoryRoutes(this)
    val surveys = SurveyRoutes(this)
    val cale = CaleRoutes(this)
    val interests = InterestRoutes(this)
    val campaigns = CampaignRoutes(this)
    val readItLater = ReadItLaterRoutes(this)

    /** Answers requests whose host and path, as "host/path", match [pattern]. */
    fun route(pattern: String, handler: Handler) {
        routes += Regex(pattern) to handler
    }

    val engine = MockEngine { request ->
        requests += request
        val address = request.url.host + request.url.encodedPath
        routes.firstNotNullOfOrNull { (pattern, handler) ->
            pattern.matchEntire(address)?.let { handler(request, it) }
        } ?: json("""{"code":"404","message":"Not found: $address"}""", HttpStatusCode.NotFound)
    }

}

fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
    respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
