/*
 * Holds whether the user's alerts are sent by email and by notification.
 */
package model

data class DeliverySettings(
    val sendEmail: Boolean,
    val sendNotifications: Boolean
)
