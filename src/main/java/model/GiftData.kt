/*
 * Holds the result of a gift call; every field except success may be null.
 */
package model

data class GiftData(
    val success: Boolean,
    val giftUrl: String?,
    val giftCount: Int?,
    val message: String?,
    val status: String?,
    val expiration: String?,
    val giftId: String?
)
