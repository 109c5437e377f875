/*
 * Serves categories cache-first: a non-empty local store is emitted as it is; otherwise the
 * categories for the market and locale are fetched, stored and emitted. Clearing runs as a
 * fire-and-forget coroutine on the injected scope, so deleteAllCategories returns before the rows
 * are gone.
 */
package com.bravevan.data.restructure.repository

import cache.CategoriesLocalDataSource
import com.bravevan.domain.Category
import com.bravevan.networkcore.datasource.categories.CategoriesRemoteDataSource
import config.FeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.Logger
import mapper.toCategory
import mapper.toCategoryEntity
import repository.CategoriesRepository
import result.FeedResult

class CategoriesRepositoryImp constructor(
    private val localDataSource: CategoriesLocalDataSource,
    private val remoteDataSource: CategoriesRemoteDataSource,
    private val settings: FeedConfig,
    private val scope: CoroutineScope
) : CategoriesRepository {
    override fun deleteAllCategories() {
        scope.launch {
            localDataSource.deleteAll()
        }
    }

    override fun getCategories(): Flow<FeedResult<List<Category>>> =
        flow {
            val categories = localDataSource.getAll()
            // Only an empty cache triggers a fetch, and nothing expires, so cached categories stay
            // until deleteAllCategories clears them.
            if (categories.isNotEmpty()) {
                Logger.log("pushing dta")
                emit(FeedResult.Success(categories.map { toCategory(it) }))
            } else {
                // On error only a log line is written and the flow completes without emitting
                // anything.
                when (val result = remoteDataSource.getCategories(settings.getMarket(), settings.locale)) {
                    is FeedResult.Error -> Logger.log("Error: $result")
                    is FeedResult.Success -> {
                        val remoteCategories =
                            result.data.categories.filter {
                                // Entries with slug "/betting" are neither stored nor emitted.
                                it.slug != "/betting"
                            }
                        // The emitted list is mapped from these stored entities.
                        val newList = remoteCategories.map { toCategoryEntity(it, null) }
                        localDataSource.insertAll(newList)
                        emit(FeedResult.Success(newList.map { toCategory(it) }))
                    }
                }
            }
        }
}
