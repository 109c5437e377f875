package com.bravevan.myapplication.mangers.category

import config.FeedConfig

/**
 * The category the reader is in: the tag of the current feed.
 */
class CategoryManger(private val config: FeedConfig) {
    fun getCurrentCategory(): String = config.tag
}
