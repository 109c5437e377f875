/*
 * Tests the JSON decoding of the custom alerts response and the string form of AdvanceError. The
 * alerts body is built without its closing brace, so the same text can be decoded once with
 * "topic_groups" and once without it.
 */
package com.bravevan.domain.model

import com.bravevan.domain.model.interest.CustomAlertsKeywordResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DomainModelsTest {
    @Test
    fun customAlertsDecodeTheirSnakeCaseKeysAndNeedTopicGroups() {
        val data = """{"available_keyword_data":{"topics":{"101":"Eagles"},"entities":{"location":{}},""" +
            """"most_common_topics":["101"],"most_common_locations":[],"most_common_teams":[],"team":{}},""" +
            """"this_user_data":{"topics":["101"],"channels":["send_email"]},"unsubscribe":"u""""
        // topic_groups may be null, but the key must be present; the same body without it throws
        // SerializationException below.
        val alerts = Json.decodeFromString<CustomAlertsKeywordResponse>("$data,\"topic_groups\":null}")
        // Snake_case keys map to properties: available_keyword_data to availableKeywordData,
        // this_user_data to userData.
        assertEquals(listOf("Eagles", "101", "send_email"), listOf(alerts.availableKeywordData.topics["101"],
            alerts.availableKeywordData.mostCommonTopics.single(), alerts.userData.channels.single()))
        assertThrows(SerializationException::class.java) { Json.decodeFromString<CustomAlertsKeywordResponse>("$data}") }
    }

    @Test
    fun advanceErrorPrintsItsFaultAndKeepsTheErrorBody() {
        val error = AdvanceError(message = "ResponseFailed", code = "500", error = "{}", exception = null)
        // toString prints a Fault with the code, the error body as name, then the message and the
        // exception.
        assertEquals("Fault(code= 500, name={}, message= ResponseFailed, exception= null)", error.toString())
    }
}
