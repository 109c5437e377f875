/*
 * Tests, on Robolectric against the app's own backend, gifts, subscription access, account
 * deletion, the subscription command and the broadcast bus. A user signs in by storing an ID_TOKEN
 * in the shared preferences, and a cleared token leads to 401 answers. Each flow is read to its
 * end and only its last result is checked, so any loading states before it are ignored.
 */
package com.bravevan.data.restructure

import backend.CaleRoutes.Account
import com.bravevan.data.restructure.auth.BroadcastEventCollector
import com.bravevan.data.restructure.repository.deleteAccount
import com.bravevan.events.AdvanceEvent
import com.bravevan.myapplication.App
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult
import result.FeedResult.Error
import result.FeedResult.Success

@RunWith(RobolectricTestRunner::class)
class AccountAndGiftsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val url = "https://www.nj.com/eagles/story.html"

    /**
     * commit writes at once, so the next request already sees the token.
     */
    private fun signIn(token: String) =
        app.tokenProvider.sharedPreferences.edit().putString("ID_TOKEN", token).commit()

    /**
     * Blocks until the flow completes and returns its final item, so a flow that never completes
     * hangs the test; as a member extension it takes precedence over the library's suspending
     * last.
     */
    private fun <T> Flow<FeedResult<T>>.last() = runBlocking { toList().last() }

    @Test
    fun wrappedGiftsAreCountedAndRedeemedById() {
        signIn("u1")
        // The first gift is created only to raise the count, so the second create reports 2.
        app.giftRepository.createGift(url).last()
        val gift = (app.giftRepository.createGift(url).last() as Success).data
        assertEquals(2, gift.giftCount)
        // giftCount must match the total that the second create answer reported.
        assertEquals(Success(2), app.giftRepository.giftCount().last())
        // Redeeming uses the id taken from the create answer.
        val redeemed = (app.giftRepository.redeemGift(url, gift.giftId!!).last() as Success).data
        assertEquals("REDEEMED", redeemed.status)
        assertTrue(redeemed.expiration!!.isNotEmpty())
        // An unknown gift id ends in an Error with code 404 rather than a thrown exception.
        assertEquals("404", (app.giftRepository.redeemGift(url, "nope").last() as Error).error?.code)
    }

    @Test
    fun giftErrorsPassThrough() {
        // With no user signed in, both create and count end in 401 errors.
        assertEquals("401", (app.giftRepository.createGift(url).last() as Error).error?.code)
        assertEquals("401", (app.giftRepository.giftCount().last() as Error).error?.code)
    }

    @Test
    fun activeAccountsHaveAccessUntilDeleted() {
        signIn("u1")
        // A lambda, so each call re-reads the status after the account table changes.
        val access = { app.caleRepository.fetchSubscriptionStatus().last() }
        // The first Account argument decides access here; the second, DIGITAL or EXTERNAL, does
        // not change it.
        listOf(Account(true, "DIGITAL") to true, Account(true, "EXTERNAL") to true, Account(false, "DIGITAL") to false)
            .forEach { (account, expected) ->
                app.backend.cale.accounts["u1"] = account
                assertEquals(Success(expected), access())
            }
        // Deleting succeeds once and then removes access; a second delete finds no account and
        // gets 404.
        assertEquals(Success(true), app.caleRepository.deleteAccount().last())
        assertEquals(Success(false), access())
        assertEquals("404", (app.caleRepository.deleteAccount().last() as Error).error?.code)
        // With the token cleared, the status call fails with 401 instead of returning false.
        signIn("")
        assertEquals("401", (access() as Error).error?.code)
    }

    @Test
    fun subscriptionCommandStoresStatusAndKeepsItOnFailure() = runBlocking {
        signIn("u1")
        app.backend.cale.accounts["u1"] = Account(true, "DIGITAL")
        val prefs = app.tokenProvider.sharedPreferences
        // execute stores the fetched status under SUBSCRIPTION_STATUS, the key that
        // UserService.isSubscribed reads.
        assertEquals(Success(true), app.checkSubscriberCommand.execute())
        assertTrue(prefs.getBoolean("SUBSCRIPTION_STATUS", false))
        signIn("")
        // After sign-out the check fails with SubscriptionCheckError, and the stored true is kept
        // rather than reset.
        val failed = app.checkSubscriberCommand.execute() as Error
        assertEquals(AdvanceEvent.SubscriptionCheckError, failed.error?.event)
        assertTrue(prefs.getBoolean("SUBSCRIPTION_STATUS", false))
    }

    @Test
    fun broadcastReachesBusSubscriber() = runBlocking {
        // UNDISPATCHED starts collecting at once, so the subscription exists before the event is
        // broadcast.
        val received = async(start = CoroutineStart.UNDISPATCHED) {
            app.notificationsBus.events.filter { it == AdvanceEvent.LoggedIn }.first()
        }
        // The collector is invoked directly, which broadcasts LoggedIn through the login manager.
        BroadcastEventCollector(app.loginManager, AdvanceEvent.LoggedIn)()
        assertEquals(AdvanceEvent.LoggedIn, received.await())
    }
}
