/*
 * Each execute reads ARTICLE_VIEWS, taking a missing key as 0, and writes back that value plus one
 * with apply.
 */
package com.bravevan.firebase.core.commands

import command.Command
import storage.TokenProvider

/**
 * Counts the articles the reader has viewed.
 */
class MinArticleViewCommand(private val preferences: TokenProvider) : Command {
    override fun execute() {
        val views = preferences.sharedPreferences.getInt("ARTICLE_VIEWS", 0)
        preferences.sharedPreferences.edit().putInt("ARTICLE_VIEWS", views + 1).apply()
    }
}
