/*
 * Renders one bundle key as "key=value"; a missing value prints as null.
 */
package com.bravevan.domain.analytics.adapters

import android.os.Bundle

internal class BundleEntryFormatter(private val bundle: Bundle) : (String) -> String {
    override fun invoke(key: String): String = "$key=${bundle[key]}"
}
