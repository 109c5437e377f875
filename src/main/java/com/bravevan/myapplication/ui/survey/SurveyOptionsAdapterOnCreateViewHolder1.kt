package com.bravevan.myapplication.ui.survey

internal class SurveyOptionsAdapterOnCreateViewHolder1(
    private val state: SurveyOptionsState
) : Function3<String, String, Int, Unit> {
    /**
     * Records a regular choice: isOther is always false, and p3 becomes selectedIndex.
     */
    override fun invoke(p1: String, p2: String, p3: Int) {
        state.selectedIndex = p3
        state.selection.value = SurveyOption(
            value = p1,
            label = p2,
            isOther = false
        )
    }
}
