/*
 * Runs a repository sync, shows the outcome as a toast, and always clears the syncing flag.
 */
package com.cybetra.defter.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.Repo

suspend fun syncRecords(repo: Repo, context: Context, syncing: MutableState<Boolean>) {
    try {
        val result = repo.sync()
        // When entries are rejected, the message shows their count and the first one.
        toast(context, if (result.rejected.isEmpty()) "Yedeklendi" else "${result.rejected.size} kayıt gönderilemedi: ${result.rejected.first()}")
    } catch (error: ApiFailure) {
        // If the failure has no message, a fixed fallback text is shown.
        toast(context, error.message ?: "Gönderilemedi")
    } finally {
        // Runs on success, on ApiFailure and on any other exception.
        syncing.value = false
    }
}
