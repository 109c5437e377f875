/*
 * Checks that both option-row handlers store the given index and option in the shared
 * SurveyOptionsState; the second handler also carries a true flag.
 */
package com.bravevan.myapplication.ui.survey

import org.junit.Assert.assertEquals
import org.junit.Test

class SurveyOptionsTest {
    @Test
    fun eachHandlerRecordsTheIndexAndTheSelection() {
        val state = SurveyOptionsState()
        SurveyOptionsAdapterOnCreateViewHolder1(state)("a", "Apple", 1)
        assertEquals(1 to SurveyOption("a", "Apple", false), state.selectedIndex to state.selection.value)
        SurveyOptionsAdapterOnCreateViewHolder2(state)("b", "Other", true, 4)
        assertEquals(4 to SurveyOption("b", "Other", true), state.selectedIndex to state.selection.value)
    }
}
