/*
 * Checks that RequestSerializer writes params as an escaped JSON string inside the outer object,
 * and that the default params replace null params.
 */
package com.elrifen.impl.connection

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import request.RequestData

class RequestSerializerTest {
    @Test
    fun paramsGoAsAnEscapedJsonStringAndDefaultParamsStandInForNull() {
        val sent = listOf(mapOf("zone" to "home"), null)
            .map { RequestSerializer(RequestData(Gson(), "get", 7, it, mapOf("zone" to "none"))) }
        assertEquals(listOf("home", "none").map { """{"method":"get","id":7,"params":"{\"zone\":\"$it\"}"}""" }, sent)
    }
}
