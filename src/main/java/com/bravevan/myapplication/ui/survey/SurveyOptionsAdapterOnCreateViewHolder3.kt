package com.bravevan.myapplication.ui.survey

internal class SurveyOptionsAdapterOnCreateViewHolder3(
    private val state: SurveyOptionsState
) : Function3<String, String, Int, Unit> {
    /**
     * Records a regular choice: isOther is always false, and index becomes selectedIndex.
     */
    override fun invoke(value: String, label: String, index: Int) {
        state.selectedIndex = index
        state.selection.value = SurveyOption(
            value = value,
            label = label,
            isOther = false
        )
    }
}
