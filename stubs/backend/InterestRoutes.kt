/*
 * Stand-in for the publisher's custom alerts service: the keywords a user can follow and, per user
 * (by id token), the followed keywords, the delivery method, the excluded topic groups and the
 * story history, kept in memory; the feed answers the stories about the keywords a user follows.
 */
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.InterestStory

class InterestRoutes(backend: PublisherBackend) {
    data class FeedStory(val id: String, val title: String, val url: String, val keyword: String)

    /** What can be followed, by index. */
    val topics = mutableMapOf("101" to "Eagles", "102" to "Phillies")
    val locations = mutableMapOf("201" to "Camden", "202" to "Trenton")
    val teams = mutableMapOf("301" to "Eagles", "302" to "Sixers")

    val followed = mutableMapOf<String, MutableList<String>>()

    /** Whether alerts go by email; otherwise by notification. Email unless the user chose. */
    val sendEmail = mutableMapOf<String, Boolean>()
    val excludes = mutableMapOf<String, MutableList<String>>()
    val history = mutableMapOf<String, MutableList<InterestStory>>()
    val feed = mutableListOf<FeedStory>()

    init {
        backend.route("alerts\\.publisher\\.example/(.+)") { request, match ->
            val params = request.url.parameters
            val user = params["id_token"]
            if (user.isNullOrEmpty()) return@route fault(HttpStatusCode.Unauthorized, "Not signed in")
            val index = params["index"].orEmpty()
            when (match.groupValues[1]) {
                "list/keywords" -> keywords(user)
                "user/history/stories" -> stories(user)
                "user/feed" -> feed(user)
                "user/follow/keyword" -> {
                    if (index !in topics && index !in locations && index !in teams) {
                        return@route fault(HttpStatusCode.NotFound, "Unknown keyword $index")
                    }
                    followed.getOrPut(user) { mutableListOf() }.apply { if (index !in this) add(index) }
                    keywords(user)
                }
                "user/unfollow/keyword" -> {
                    followed[user]?.remove(index)
                    keywords(user)
                }
                "user/manage/delivery-method" -> {
                    sendEmail[user] = params["send_email"] == "true"
                    delivery(user)
                }
                "user/manage/excludes" -> {
                    val groups = excludes.getOrPut(user) { mutableListOf() }
                    val group = params["topic_group"].orEmpty()
                    if (params["action"] == "add") groups += group else groups -= group
                    delivery(user)
                }
                else -> fault(HttpStatusCode.NotFound, "Not found: ${match.value}")
            }
        }
    }

    private fun MockRequestHandleScope.keywords(user: String) = json(
        """{"available_keyword_data":{"topics":${encode(topics)},"entities":{"location":${encode(locations)}},""" +
            """"most_common_topics":${mostCommon(topics)},"most_common_locations":${mostCommon(locations)},""" +
            """"most_common_teams":${mostCommon(teams)},"team":${encode(teams)}},""" +
            """"topic_groups":${encode(excludes[user].orEmpty())},""" +
            """"this_user_data":{"topics":${encode(followed[user].orEmpty())},"channels":${encode(channels(user))}},""" +
            """"unsubscribe":"https://alerts.publisher.example/unsubscribe?user=$user"}"""
    )

    private fun MockRequestHandleScope.stories(user: String) = json(
        history[user].orEmpty().joinToString(",", """{"stories":[""", "]}") {
            """{"id":"${it.id}","slug":"${it.slug}","type":"${it.type}","author":"${it.author}",""" +
                """"route":"${it.route}","created_at":"${it.createdAt}"}"""
        }
    )

    private fun MockRequestHandleScope.feed(user: String) = json(
        feed.filter { it.keyword in followed[user].orEmpty() }.joinToString(",", """{"stories":[""", "]}") {
            """{"id":"${it.id}","title":"${it.title}","url":"${it.url}","tags":["${(topics + locations + teams)[it.keyword]}"]}"""
        }
    )

    private fun MockRequestHandleScope.delivery(user: String) =
        json("""{"send_email":${email(user)},"send_notifications":${!email(user)}}""")

    private fun email(user: String) = sendEmail[user] ?: true

    private fun channels(user: String) = listOf(if (email(user)) "send_email" else "send_notifications")

    /** Indexes followed by most users first. */
    private fun mostCommon(keywords: Map<String, String>) =
        encode(keywords.keys.sortedByDescending { index -> followed.values.count { index in it } })

    private inline fun <reified T> encode(value: T) = Json.encodeToString(value)
}

private fun MockRequestHandleScope.fault(status: HttpStatusCode, message: String) =
    json("""{"code":"${status.value}","message":"$message"}""", status)
