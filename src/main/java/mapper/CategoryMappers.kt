/*
 * Converts between cached and remote categories; the entity keeps only the slug and the given
 * parent, which may be null.
 */
package mapper

import cache.CategoryEntity
import com.bravevan.domain.Category
import com.bravevan.networkcore.remote.response.category.RemoteCategory

fun toCategory(entity: CategoryEntity) = Category(entity.slug)

fun toCategoryEntity(remote: RemoteCategory, parent: String?) = CategoryEntity(remote.slug, parent)
