/*
 * Part of the publisher's backend stand-in: the campaign list, kept in memory as the JSON objects
 * the campaign service holds.
 */
package backend

class CampaignRoutes(backend: PublisherBackend) {
    /** The campaigns offered, each a JSON object, in list order. */
    val campaigns = mutableListOf<String>()

    init {
        backend.route("campaigns\\.publisher\\.example/campaigns") { _, _ ->
            json(campaigns.joinToString(",", "[", "]"))
        }
    }
}
