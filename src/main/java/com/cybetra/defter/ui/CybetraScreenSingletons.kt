/*
 * Holds the Cybetra transition screen's title, back icon, link label and export button content as
 * composable lambda values in one object, so each is built once and the same instance is passed on
 * every recomposition.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Cached composable lambdas used by CybetraScreen.kt.
object CybetraScreenSingletons {
    val cybetraTitle: @Composable () -> Unit = { Text("Cybetra'a geçiş") }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri")
    }

    val cybetraLinkText: @Composable RowScope.() -> Unit = {
        Text("Cybetra'ı tanıyın →", color = androidx.compose.ui.graphics.Color(0xFFFFB38A))
    }

    /**
     * The null content description marks the icon as decorative, so accessibility services read
     * only the label; the RowScope receiver lets this fill a button's content slot, with the icon
     * kept 8 dp from the text.
     */
    val exportButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Download, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text("Aktarım dosyasını hazırla")
    }
}
