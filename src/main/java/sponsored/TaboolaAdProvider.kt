package sponsored

import android.content.Context
import android.view.View
import taboola.TaboolaWidget

/**
 * Creates the sponsored-content widget shown under an article.
 */
class TaboolaAdProvider(private val context: Context) {
    fun createWidget(articleUrl: String): View = TaboolaWidget(context, articleUrl)
}
