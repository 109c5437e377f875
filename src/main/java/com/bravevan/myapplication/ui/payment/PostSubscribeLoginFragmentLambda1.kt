/*
 * Draws the label of the account-creation button, padded 8 dp vertically and colored with the
 * theme's surface color. The RowScope receiver limits calls to row content, such as a Button body.
 */
package com.bravevan.myapplication.ui.payment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the "Create Account" button.
@Composable
internal fun RowScope.CreateAccountButtonContent() {
    Text(text = "Create Account",
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.surface
    )
}
