/*
 * Runs an update check, ends the caller's checking state, then toasts or stores the result.
 */
package com.cybetra.defter.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.cybetra.defter.data.Repo

suspend fun checkForUpdate(repo: Repo, context: Context, checking: MutableState<Boolean>) {
    val up = repo.checkUpdate()
    checking.value = false
    if (up == null) toast(context, "Uygulama güncel (ya da internet yok)")
    else {
        AppUpdate.latest = up
        // A new result also clears any earlier snooze.
        AppUpdate.snoozed = false
    }
}
