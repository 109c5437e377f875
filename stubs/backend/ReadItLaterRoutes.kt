/*
 * Stand-in for the publisher's read-it-later service: each reader's marked stories, in memory.
 */
package backend

class ReadItLaterRoutes(backend: PublisherBackend) {
    /** Marked story ids per id token. */
    val marked = mutableMapOf<String, MutableSet<String>>()

    init {
        backend.route(".*/user/read-it-later/toggle") { request, _ ->
            val user = request.url.parameters["id_token"].orEmpty()
            val story = request.url.parameters["story_id"]
            if (user.isEmpty() || story == null) {
                json("""{"success":false,"checked":false}""")
            } else {
                val stories = marked.getOrPut(user) { mutableSetOf() }
                val checked = stories.add(story) || !stories.remove(story)
                json("""{"success":true,"checked":$checked}""")
            }
        }
    }
}
