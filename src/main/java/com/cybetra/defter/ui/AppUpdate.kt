package com.cybetra.defter.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.alnolia.shared.defter.DAppVersion

/** The latest known app release, if any. */
object AppUpdate {
    /**
     * Null until a release is known, and while null, forced is false.
     */
    var latest by mutableStateOf<DAppVersion?>(null)
    /**
     * forced never reads this flag.
     */
    var snoozed by mutableStateOf(false)

    /** This build (version code 11) is below the minimum required version. */
    val forced get() = latest?.let { 11 < it.minVersionCode } == true
}

/**
 * Shown over every screen while a newer release is known. A forced update has no way out; an
 * optional one can be put off with "Sonra", which snoozes that version.
 */
@Composable
fun ForcedUpdateDialog() {
    val up = AppUpdate.latest ?: return
    val forced = AppUpdate.forced
    if (!forced && AppUpdate.snoozed) return
    val context = LocalContext.current
    val later = {
        context.repo.session.snoozeUpdate(up.versionCode)
        AppUpdate.snoozed = true
    }
    AlertDialog(
        onDismissRequest = { if (!forced) later() },
        properties = DialogProperties(dismissOnBackPress = !forced, dismissOnClickOutside = !forced),
        containerColor = Navy, iconContentColor = Color.White,
        titleContentColor = Color.White, textContentColor = Color.White,
        icon = UpdateSingletons.updateSystemIcon,
        title = if (forced) UpdateSingletons.updateRequiredText else { { Text("Yeni sürüm var") } },
        text = {
            Text(
                "Defter ${up.versionName}" +
                    (if (forced) " gerekli: devam etmek için güncelleyin." else " yayında.") +
                    (up.notes?.let { "\n\n$it" } ?: "")
            )
        },
        confirmButton = {
            Button(
                onClick = { openUrl(context, up.url) },
                colors = ButtonDefaults.buttonColors(containerColor = Orange),
                content = UpdateSingletons.updateButtonText,
            )
        },
        dismissButton = if (forced) null else {
            { TextButton(onClick = later, content = UpdateSingletons.laterButtonText) }
        },
    )
}
