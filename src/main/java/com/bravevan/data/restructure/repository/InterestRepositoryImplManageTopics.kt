/*
 * Sends a ManageTopicsAction for a topic group to the excludes endpoint. It emits the
 * DeliverySettings taken from the reply, or the data source's error unchanged.
 */
package com.bravevan.data.restructure.repository

import com.bravevan.domain.model.interest.ManageTopicsAction
import com.bravevan.networkcore.remote.response.interest.RemoteCustomAlertsManageDeliveryResponse
import kotlinx.coroutines.flow.FlowCollector
import model.DeliverySettings
import result.FeedResult

internal suspend fun InterestRepositoryImpl.manageTopics(
    collector: FlowCollector<FeedResult<Any?>>,
    action: ManageTopicsAction,
    topic: String
) {
    val url = "$baseUrl/user/manage/excludes"
    val params = mapOf(
        "site" to siteProvider.getSite(),
        "id_token" to tokenProvider.getIdToken(),
        "action" to action.value,
        "topic_group" to topic
    )

    when (val result = remoteDataSource.manageExcludes(url, params)) {
        is FeedResult.Success<Any?> -> {
            (result.value as RemoteCustomAlertsManageDeliveryResponse).let {
                // The reply is read as a delivery response, and only its sendEmail and
                // sendNotifications flags are kept. So a successful topic change is reported to
                // the collector as delivery settings.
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
