/*
 * Contract for loading a section's categories, wrapped in a FeedResult.
 */
package com.bravevan.networkcore.datasource.categories

import com.bravevan.networkcore.remote.response.category.RemoteCategoryWrapper
import result.FeedResult

interface CategoriesRemoteDataSource {
    suspend fun getCategories(section: String, category: String): FeedResult<RemoteCategoryWrapper>
}
