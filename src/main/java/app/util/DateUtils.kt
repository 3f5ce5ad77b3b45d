/*
 * Formats epoch milliseconds by pattern in the given zone, with US-locale names.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun formatDate(pattern: String, timeZone: TimeZone, millis: Long): String =
    SimpleDateFormat(pattern, Locale.US).apply { this.timeZone = timeZone }.format(millis)
