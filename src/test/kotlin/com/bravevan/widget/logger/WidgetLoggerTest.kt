/*
 * Checks through Robolectric's log shadow that WidgetLogger.log writes exactly one entry under the
 * WidgetLogger tag. The entry must start with the message and hold the global attributes and the
 * given tag.
 */
package com.bravevan.widget.logger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WidgetLoggerTest {
    @Test
    fun logWritesOneEntryUnderItsTagWithTheGlobalAttributes() {
        // Clearing first keeps entries from earlier tests out of the count.
        ShadowLog.clear()
        WidgetLogger.log("home", "widget opened")

        val entries = ShadowLog.getLogsForTag("WidgetLogger")
        assertEquals(1, entries.size)
        val message = entries[0].msg
        assertTrue(message, message.startsWith("widget opened"))
        listOf("app.flavor=nj_eagles", "app.build=release", "app.platform=Android", "tag=home")
            .forEach { assertTrue(message, it in message) }
    }
}
