package bookmark

import com.bravevan.domain.repository.NewsRepository

/**
 * Saves stories to read later.
 */
class BookmarkManager(val repository: NewsRepository)
