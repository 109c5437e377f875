/*
 * Wraps the data source's survey save in a flow: it emits loading on, suspends on the save, emits
 * loading off, then emits the result.
 */
package com.bravevan.survey.repository

import com.bravevan.survey.datasource.SurveyDataSource
import result.FeedResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FeedResult<Any?>>.saveSurveyFlow(
    dataSource: SurveyDataSource,
    surveyId: String,
    versionId: String,
    responseId: String,
    map: Map<String, Any>,
) {
    emit(FeedResult.Loading(true))
    val result = dataSource.saveSurvey(surveyId, versionId, responseId, map)
    // Loading is cleared before the result is emitted, so collectors see the loading state end
    // first.
    emit(FeedResult.Loading(false))
    emit(result)
}
