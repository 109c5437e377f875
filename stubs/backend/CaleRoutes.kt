/*
 * Stand-in for the publisher's account service (cale) and its gift endpoints: the accounts by id
 * token and the gifts users wrapped, kept in memory.
 */
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.http.HttpStatusCode
import java.time.LocalDate
import java.util.UUID

class CaleRoutes(backend: PublisherBackend) {
    data class Account(val active: Boolean, val type: String)

    class Gift(val id: String, val url: String, val owner: String, val expiration: String) {
        var status = "WRAPPED"
    }

    /** Accounts by id token; a user without one has no access. */
    val accounts = mutableMapOf<String, Account>()

    val gifts = mutableListOf<Gift>()

    init {
        backend.route("cale\\.advance\\.net/[^/]+/access/") { request, _ ->
            val user = request.url.parameters["id_token"]
            if (user.isNullOrEmpty()) return@route fault(HttpStatusCode.Unauthorized, "Not signed in")
            val details = accounts[user]?.let { """{"active":${it.active},"type":"${it.type}"}""" }
            json("""{"details":$details}""")
        }
        backend.route("cale\\.advance\\.net/[^/]+/delete/") { request, _ ->
            if (accounts.remove(request.url.parameters["id_token"]) == null) {
                fault(HttpStatusCode.NotFound, "No account")
            } else {
                json("{}")
            }
        }
        backend.route("api\\.gifts\\.example/gift/wrap/") { request, _ ->
            val user = request.url.parameters["id_token"]
            if (user.isNullOrEmpty()) return@route fault(HttpStatusCode.Unauthorized, "Not signed in")
            val url = request.url.parameters["url"].orEmpty()
            val gift = Gift(UUID.randomUUID().toString(), url, user, LocalDate.now().plusDays(7).toString())
            gifts += gift
            json(
                """{"success":true,"gift_url":"$url?gift=${gift.id}","gift_count":${count(user)},""" +
                    """"message":"Gift wrapped","gift_id":"${gift.id}"}"""
            )
        }
        backend.route("api\\.gifts\\.example/gift/count/") { request, _ ->
            val user = request.url.parameters["id_token"]
            if (user.isNullOrEmpty()) return@route fault(HttpStatusCode.Unauthorized, "Not signed in")
            json("""{"count":${count(user)}}""")
        }
        backend.route("api\\.gifts\\.example/gift/redeem/") { request, _ ->
            val gift = gifts.find {
                it.id == request.url.parameters["id"] && it.url == request.url.parameters["url"]
            } ?: return@route fault(HttpStatusCode.NotFound, "Unknown gift")
            gift.status = "REDEEMED"
            json(
                """{"success":true,"message":"Gift redeemed","status":"${gift.status}",""" +
                    """"expiration":"${gift.expiration}"}"""
            )
        }
    }

    private fun count(user: String) = gifts.count { it.owner == user }
}

private fun MockRequestHandleScope.fault(status: HttpStatusCode, message: String) =
    json("""{"code":"${status.value}","message":"$message"}""", status)
