/*
 * Makes a Json builder skip input keys the target class does not declare.
 */
package com.bravevan.data.restructure.di

import kotlinx.serialization.json.JsonBuilder

object LotameJsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }
}
