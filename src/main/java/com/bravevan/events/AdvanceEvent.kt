/*
 * App-wide events carried by NotificationsBus; each one is a singleton object, so subscribers can
 * match them with is or ==.
 */
package com.bravevan.events

/**
 * Sealed, so a when over these events can cover every case without an else.
 */
sealed class AdvanceEvent {
    object Refresh : AdvanceEvent()
    object ShowAd : AdvanceEvent()
    object LoggedIn : AdvanceEvent()
    object LoggedOut : AdvanceEvent()
    object PurchasesRestored : AdvanceEvent()
    object Subscribed : AdvanceEvent()
    object SignedUp : AdvanceEvent()
    object AccessGranted : AdvanceEvent()
    object AccountUpdated : AdvanceEvent()
    object LoginStateChanged : AdvanceEvent()
    object SubscriptionUpdated : AdvanceEvent()
    object SubscriptionCheckError : AdvanceEvent()
}
