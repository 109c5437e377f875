package com.bravevan.myapplication.utils

import dates.DateFormats

object DateUtils {
    /**
     * True for a date written as DateFormats.DATE writes it.
     */
    fun isValidDate(date: String): Boolean =
        runCatching { DateFormats.DATE.parseDateTime(date) }.isSuccess
}
