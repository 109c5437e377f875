package article

import remote.ArticleSource

/**
 * Where the story screen reads its articles from.
 */
class ArticleRepository(val source: ArticleSource)
