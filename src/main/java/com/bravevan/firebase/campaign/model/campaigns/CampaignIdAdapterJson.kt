/*
 * Configures a kotlinx.serialization Json builder to skip unknown keys, accept lenient input and
 * omit nulls when encoding.
 */
package com.bravevan.firebase.campaign.model.campaigns

import kotlinx.serialization.json.JsonBuilder

object CampaignIdAdapterJson:(JsonBuilder)->Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys=true
        builder.isLenient=true
        builder.explicitNulls=false
    }
    }
