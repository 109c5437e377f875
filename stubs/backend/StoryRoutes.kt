/*
 * Stand-in for the publisher's feeds (the app's host and sport hosts), its story nudge service and
 * its two audio summary services: serves the stories and audio a run gives it.
 */
package backend

import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class StoryRoutes(backend: PublisherBackend) {
    /** Each feed's stories as JSON objects, by "host/path", e.g. "api.publisher.example/feeds/nj/top-stories". */
    val feeds = mutableMapOf<String, List<String>>()

    /** The stories the nudge service knows, as JSON objects, by id. */
    val nudgeStories = mutableMapOf<String, String>()

    /** Names of the summary audio files that exist, e.g. "nj_multi_2024-03-01.mp3". */
    val audioFiles = mutableSetOf<String>()

    /** Approved audio urls by story page, e.g. "www.nj.com/news/story.html". */
    val approvedAudio = mutableMapOf<String, String>()

    init {
        // A tag keeps only the stories whose "tags" hold it.
        backend.route("""[a-z.-]+/feeds/.+""") { request, match ->
            val stories = feeds[match.value] ?: return@route json("""{"code":"404"}""", HttpStatusCode.NotFound)
            val tag = request.url.parameters["tag"]
            val tagged = stories.filter { story ->
                tag == null || Json.parseToJsonElement(story).jsonObject["tags"]?.jsonArray
                    ?.any { it.jsonPrimitive.content == tag } == true
            }
            json(tagged.joinToString(",", "[", "]"))
        }
        backend.route("""nudge\.publisher\.example/story""") { request, _ ->
            nudgeStories[request.url.parameters["id"]]?.let { json(it) }
                ?: json("""{"code":"404"}""", HttpStatusCode.NotFound)
        }
        backend.route("""summarizer-media\.publisher\.example/(.+)""") { _, match ->
            respond("", if (match.groupValues[1] in audioFiles) HttpStatusCode.OK else HttpStatusCode.NotFound)
        }
        backend.route("""audio-summarizer\.publisher\.example/approved_audio/(.+)""") { _, match ->
            approvedAudio[match.groupValues[1]]?.let { respond("$it\n") } ?: respond("", HttpStatusCode.NotFound)
        }
    }
}
