package com.bravevan.myapplication.ui.survey

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The chosen option of a survey question and its index in the list; -1 while nothing is chosen.
 */
class SurveyOptionsState {
    var selectedIndex: Int = -1
    val selection = MutableStateFlow<SurveyOption?>(null)
}
