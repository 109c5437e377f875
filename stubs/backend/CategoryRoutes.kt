/*
 * Stand-in for the publisher's navigation service: answers navigation/<section>/<category>/ with
 * the categories a run gives it, per section and category.
 */
package backend

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class CategoryRoutes(backend: PublisherBackend) {
    /** The category slugs of each section, by category. */
    private val sections = mutableMapOf<String, MutableMap<String, List<String>>>()

    fun put(section: String, category: String, slugs: List<String>) {
        sections.getOrPut(section) { mutableMapOf() }[category] = slugs
    }

    init {
        backend.route("[^/]+/navigation/([^/]+)/([^/]+)/") { _, match ->
            val (section, category) = match.destructured
            val categories = sections[section]
            if (categories == null) {
                val error = buildJsonObject {
                    put("code", "404")
                    put("name", "NotFound")
                    put("message", "Unknown section: $section")
                }
                json(error.toString(), HttpStatusCode.NotFound)
            } else {
                val body = buildJsonObject {
                    putJsonArray("categories") {
                        categories[category].orEmpty().forEach { addJsonObject { put("slug", it) } }
                    }
                }
                json(body.toString())
            }
        }
    }
}
