/*
 * One answer a survey question offers: value, label and isOther flag.
 */
package com.bravevan.myapplication.ui.survey

data class SurveyOption(
    val value: String,
    val label: String,
    val isOther: Boolean,
)
