package com.bravevan.myapplication.utils

/**
 * The ad unit of each section, under the app's ad network path.
 */
class AdUnitIds(private val networkPath: String) {
    fun forSection(section: String): String = "$networkPath/$section"
}
