/*
 * Builds an import plan from the file behind a content URI and publishes it to Compose state.
 */
package com.cybetra.defter.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.DefterExcel
import com.cybetra.defter.data.Repo
import com.cybetra.defter.data.planImport

suspend fun readPlanFromUri(
    context: Context,
    uri: Uri,
    repo: Repo,
    state: MutableState<DefterExcel.Plan?>,
) {
    // A null stream or a null plan both throw IllegalArgumentException, so state is only set on
    // success and the stream is closed either way.
    context.contentResolver.openInputStream(uri)?.use { input ->
        val plan = repo.planImport(input) ?: throw IllegalArgumentException("Dosya açılamadı")
        state.value = plan
    } ?: throw IllegalArgumentException("Dosya açılamadı")
}
