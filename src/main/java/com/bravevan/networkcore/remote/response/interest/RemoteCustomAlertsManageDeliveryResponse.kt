/*
 * Decodes the backend's alert delivery flags; both keys are required, so an answer missing either
 * one fails to decode.
 */
package com.bravevan.networkcore.remote.response.interest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteCustomAlertsManageDeliveryResponse(
    @SerialName("send_email")
    val sendEmail: Boolean,
    @SerialName("send_notifications")
    val sendNotifications: Boolean
)
