/*
 * Wraps an item string in double asterisks, marking it bold.
 */
package com.bravevan.myapplication.ui.interest

internal object BoldItemFormatter : (String) -> String {
    override fun invoke(item: String): String = "**$item**"
}
