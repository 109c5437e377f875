/*
 * Maps an audience to its name; used as the join transform when storing audience names.
 */
package com.bravevan.domain.analytics.adapters

import com.bravevan.domain.model.lotame.Audience

internal object AudienceNameTransform : (Audience) -> String {
    override operator fun invoke(audience: Audience): String = audience.name
}
