/*
 * A cached category, keyed by slug, with an optional parent.
 */
package cache

data class CategoryEntity(val slug: String, val parent: String?)
