/*
 * Maps a tag to its name, giving an empty string when the name is null.
 */
package com.bravevan.domain.analytics.adapters

import com.bravevan.domain.model.ui.stories.Tags

internal object ArticleTagNameSelector : (Tags) -> String {
    override operator fun invoke(tag: Tags): String = tag.name.orEmpty()
}
