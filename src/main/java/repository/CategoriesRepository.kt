/*
 * Gives categories as a flow of results, and clears the stored categories.
 */
package repository

import com.bravevan.domain.Category
import kotlinx.coroutines.flow.Flow
import result.FeedResult

interface CategoriesRepository {
    fun deleteAllCategories()

    fun getCategories(): Flow<FeedResult<List<Category>>>
}
