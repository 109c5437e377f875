package com.bravevan.myapplication.ui.survey

internal class SurveyOptionsAdapterOnCreateViewHolder2(
    private val state: SurveyOptionsState
) : Function4<String, String, Boolean, Int, Unit> {
    /**
     * Here the caller sets isOther, so both regular and other choices are recorded at index.
     */
    override fun invoke(value: String, label: String, isOther: Boolean, index: Int) {
        state.selectedIndex = index
        state.selection.value = SurveyOption(
            value = value,
            label = label,
            isOther = isOther
        )
    }
}
