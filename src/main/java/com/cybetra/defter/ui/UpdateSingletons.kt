/*
 * Groups the update prompt's button labels, icon and heading as composable lambdas stored once in
 * an object; the two button labels take a RowScope receiver to fill button content slots, while
 * the icon and heading take none.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Cached composable lambdas used by Update.kt.
object UpdateSingletons {
    val updateButtonText: @Composable RowScope.() -> Unit = { Text("Güncelle") }

    val laterButtonText: @Composable RowScope.() -> Unit = {
        Text("Sonra", color = androidx.compose.ui.graphics.Color(0xFFC9D3DF))
    }

    val updateSystemIcon: @Composable () -> Unit = {
        Icon(Icons.Default.SystemUpdate, contentDescription = null)
    }

    val updateRequiredText: @Composable () -> Unit = { Text("Güncelleme gerekli") }
}
