/*
 * Wraps the data source's survey start in a flow with the same order: loading on, the call,
 * loading off, then its result.
 */
package com.bravevan.survey.repository

import com.bravevan.survey.datasource.SurveyDataSource
import result.FeedResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FeedResult<Any?>>.startSurveyFlow(
    dataSource: SurveyDataSource,
    surveyId: String,
    versionId: String,
) {
    emit(FeedResult.Loading(true))
    val result = dataSource.startSurvey(surveyId, versionId)
    emit(FeedResult.Loading(false))
    emit(result)
}
