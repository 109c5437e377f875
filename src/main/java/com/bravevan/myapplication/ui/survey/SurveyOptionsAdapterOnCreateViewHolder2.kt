package com.bravevan.myapplication.ui.survey

internal class SurveyOptionsAdapterOnCreateViewHolder2(
    private val state: SurveyOptionsState
) : Function4<String, String, Boolean, Int, Unit> {
    /**
     * Here p3 sets isOther, so both regular and other choices are recorded at index p4.
     */
    override fun invoke(p1: String, p2: String, p3: Boolean, p4: Int) {
        state.selectedIndex = p4
        state.selection.value = SurveyOption(
            value = p1,
            label = p2,
            isOther = p3
        )
    }
}
