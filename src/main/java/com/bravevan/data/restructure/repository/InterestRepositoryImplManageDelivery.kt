/*
 * Sets whether alerts go out by email and emits the DeliverySettings from the server's reply, or
 * the data source's error unchanged.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsManageDeliveryResponse
import kotlinx.coroutines.flow.FlowCollector
import model.DeliverySettings
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageDelivery(
    collector: FlowCollector<FeedResult<Any?>>,
    enabled: Boolean
) {
    val url = "$baseUrl/user/manage/delivery-method"
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken(),
        "send_email" to if (enabled) "true" else "false"
    )

    when (val result = remoteDataSource.manageDeliveryMethod(url, params)) {
        is FeedResult.Success<Any?> -> {
            (result.value as RemoteCustomAlertsManageDeliveryResponse).let {
                // Both flags are copied from the response, not from the request. The emitted
                // settings therefore show what the server returned rather than echoing the enabled
                // argument, and sendNotifications is included even though this call never sets it.
                collector.emit(
                    FeedResult.Success(
                        DeliverySettings(
                            sendEmail = it.sendEmail,
                            sendNotifications = it.sendNotifications
                        )
                    )
                )
            }
        }

        is FeedResult.Error<Any?> -> {
            collector.emit(result)
        }
    }
}
