/*
 * Reads a subscription status from the repository, saves a successful value in shared preferences
 * and turns any other result into a subscription-check error.
 */
package com.bravevan.data.restructure.commands

import android.content.SharedPreferences
import com.bravevan.domain.model.AdvanceError
import com.bravevan.events.AdvanceEvent
import storage.TokenProvider
import result.FeedResult
import kotlinx.coroutines.flow.first
import com.bravevan.domain.repository.SubscriptionRepository

/*
 Auth0CheckSubscriberCommand is responsible for checking the subscription status of the user and storing it in the
 preferences.
 */

class Auth0CheckSubscriberCommand(
    val subscriptionRepository: SubscriptionRepository,
    val preferences: TokenProvider
) {

    suspend fun execute(): FeedResult<Boolean> {
        // Only the first emitted value is used; first() suspends until a value arrives and throws
        // if the flow completes empty.
        val feed = subscriptionRepository.fetchSubscriptionStatus().first()
        return when (feed) {
            is FeedResult.Success<Boolean> -> {
                val isSubscribed = feed.data
                val editor: SharedPreferences.Editor = preferences.sharedPreferences.edit()
                editor.putBoolean("SUBSCRIPTION_STATUS", isSubscribed)
                // apply() updates the in-memory preferences at once but writes to disk in the
                // background.
                editor.apply()
                FeedResult.Success(
                    feed.data,
                )
            }

            else -> {
                // The repository's error detail is not passed on, so every non-success gives the
                // same SubscriptionCheckError event.
                FeedResult.Error(
                    AdvanceError(
                        event = AdvanceEvent.SubscriptionCheckError,
                    ),
                )
            }
        }
    }
}
