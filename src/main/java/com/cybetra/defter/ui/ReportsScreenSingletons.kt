/*
 * Keeps the reports screen's title, settings icon, info message and TCMB button label as
 * composable lambdas held by one object, so their references stay the same across recompositions.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Cached composable lambdas used by ReportsScreen.kt.
object ReportsScreenSingletons {
    val raporlarTitle: @Composable () -> Unit = { Text("Raporlar") }

    val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, contentDescription = "Ayarlar")
    }

    /**
     * The LazyItemScope receiver makes this an item body for a lazy list, and its text color is
     * read from MaterialTheme's current color scheme, so it follows whichever scheme the theme
     * supplies.
     */
    val defterInfoText: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Defterinize kayıt girdikçe raporlar burada oluşur.",
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    val tcmbButtonText: @Composable RowScope.() -> Unit = { Text("TCMB kurunu al") }
}
