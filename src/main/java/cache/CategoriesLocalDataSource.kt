/*
 * In-memory category cache: inserts append to the list, and deleteAll empties it.
 */
package cache

/**
 * The cached categories, kept in memory.
 */
class CategoriesLocalDataSource {
    @Volatile
    private var categories = emptyList<CategoryEntity>()

    fun getAll(): List<CategoryEntity> = categories

    fun insertAll(categories: List<CategoryEntity>) {
        // A new list replaces the old one, and duplicate slugs are kept.
        this.categories = this.categories + categories
    }

    fun deleteAll() {
        categories = emptyList()
    }
}
