/*
 * Draws the decline button's label in the theme's onSurface color. As a RowScope extension, it is
 * only callable inside row content.
 */
package com.bravevan.myapplication.ui.payment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the "Maybe Later" text button.
@Composable
internal fun RowScope.MaybeLaterButtonContent() {
    Text(text = "Maybe Later",
        color = MaterialTheme.colorScheme.onSurface
    )
}
