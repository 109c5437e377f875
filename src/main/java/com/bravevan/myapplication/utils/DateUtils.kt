package com.bravevan.myapplication.utils

import java.time.LocalDate

object DateUtils {
    /**
     * True for a date written as yyyy-MM-dd, the form DateFormats.DATE writes.
     */
    fun isValidDate(date: String): Boolean = runCatching { LocalDate.parse(date) }.isSuccess
}
