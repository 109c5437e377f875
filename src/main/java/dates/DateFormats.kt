/*
 * Formats Joda instants as text; each constant builds its formatter once, from its pattern.
 */
package dates

import org.joda.time.ReadableInstant
import org.joda.time.format.DateTimeFormat

enum class DateFormats(pattern: String) {
    DATE("yyyy-MM-dd");

    private val formatter = DateTimeFormat.forPattern(pattern)

    fun format(instant: ReadableInstant): String = formatter.print(instant)
}
