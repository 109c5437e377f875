/*
 * After a fixed delay, reads a JSON string from crowdControl.f, decodes it as AudienceData and
 * saves the audience names, bracketed and comma-joined, under the "AUDIENCE" preference key. Any
 * failure prints a stack trace and writes nothing.
 */
package com.bravevan.domain.analytics.adapters

import com.bravevan.domain.model.lotame.AudienceData
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class AudienceInfoFetcher(private val adapter: LotameAdapter) {
    suspend fun fetch() {
        // Suspends 3000 ms first; cancelling the calling coroutine during this wait stops the
        // fetch.
        delay(3000L)
        try {
            // A null crowdControl or a null result skips the write entirely.
            val audienceResponse = adapter.crowdControl?.f(TimeUnit.MILLISECONDS)
            audienceResponse
                ?.let { json ->
                    with(adapter.preferencesProvider) {
                        val lotameData = adapter.json.decodeFromString(AudienceData.serializer(), json)
                        // Only errors while joining names fall back to an empty string; decode
                        // errors reach the outer catch instead.
                        val leafAudiences = try {
                            // For audiences named a and b this yields "[a,b]".
                            lotameData.profile
                                .audiences
                                .audience
                                .joinToString(
                                    ",",
                                    prefix = "[",
                                    postfix = "]",
                                    transform = AudienceNameTransform,
                                )
                                .run {
                                    // An empty list renders as "[]"; store nothing in that case.
                                    takeIf { this.length > 2 }
                                        .orEmpty()
                                }
                        } catch (_: Exception) {
                            ""
                        }
                        sharedPreferences
                            .edit {
                                putString("AUDIENCE", leafAudiences)
                            }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
