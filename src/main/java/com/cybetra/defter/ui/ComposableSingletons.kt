/*
 * Holds prebuilt composable lambdas for icons, field labels and button texts as vals in nested
 * objects, so each lambda is created once and the same instance can be passed to slot parameters
 * on every recomposition. CashScreen groups the content used by the cash screen, and Common holds
 * content shared across screens.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each nested object initializes all its vals on first access, and the values never change after
 * that.
 */
internal object ComposableSingletons {
    // Not CashScreenKt: the Compose compiler names its own class for CashScreen.kt ComposableSingletons$CashScreenKt.
    internal object CashScreen {
        val settingsIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Settings, "Ayarlar")
        }
        val previousMonthIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "Önceki ay")
        }
        val nextMonthIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "Sonraki ay")
        }
        val incomeLabel: @Composable () -> Unit = {
            Text("Gelir")
        }
        val amountLabel: @Composable () -> Unit = {
            Text("Tutar (₺)")
        }
        val categoryLabel: @Composable () -> Unit = {
            Text("Kategori")
        }
        val descriptionLabel: @Composable () -> Unit = {
            Text("Açıklama")
        }
        /**
         * A null content description means accessibility services do not announce this icon.
         */
        val eventIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Event, null, modifier = Modifier.size(18.dp))
        }
        /**
         * The RowScope receiver matches the content slot type of Material3 buttons, so these
         * lambdas can be passed directly as button content.
         */
        val saveButtonText: @Composable RowScope.() -> Unit = {
            Text("Kaydet", fontWeight = FontWeight.Bold)
        }
        val deleteButtonText: @Composable RowScope.() -> Unit = {
            Text("Sil", color = Red)
        }
        val cancelButtonText: @Composable RowScope.() -> Unit = {
            Text("Vazgeç")
        }
        val okButtonText: @Composable RowScope.() -> Unit = {
            Text("Tamam")
        }
        /**
         * This renders the same text as cancelButtonText but is a separate instance, so editing
         * one does not change the other.
         */
        val dialogCancelText: @Composable RowScope.() -> Unit = {
            Text("Vazgeç")
        }
    }

    // Not CommonKt: the Compose compiler names its own class for Common.kt ComposableSingletons$CommonKt.
    internal object Common {
        /**
         * The tint is a fixed ARGB value, so it does not follow the theme colours.
         */
        val closeIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, "Kapat", tint = Color(0xFF9FB0C4))
        }
    }
}
