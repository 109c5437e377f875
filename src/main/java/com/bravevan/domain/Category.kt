/*
 * A category known only by its slug, with no other fields.
 */
package com.bravevan.domain

data class Category(val slug: String)
