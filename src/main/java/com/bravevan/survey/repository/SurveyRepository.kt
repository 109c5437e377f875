/*
 * Wraps each survey call in a cold Flow. Nothing is sent until the flow is collected, and each new
 * collection runs the call again.
 */
package com.bravevan.survey.repository

import com.bravevan.survey.datasource.SurveyDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.FeedResult

class SurveyRepository(private val dataSource: SurveyDataSource) {
    fun startSurvey(surveyId: String, versionId: String): Flow<FeedResult<Any?>> = flow {
        startSurveyFlow(dataSource, surveyId, versionId)
    }

    fun saveSurvey(
        surveyId: String,
        versionId: String,
        responseId: String,
        map: Map<String, Any>,
    ): Flow<FeedResult<Any?>> = flow {
        saveSurveyFlow(dataSource, surveyId, versionId, responseId, map)
    }
}
