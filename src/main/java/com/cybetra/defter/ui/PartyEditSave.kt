/*
 * Reads the four edit states' current values, saves them through the context's repository, then
 * passes the id that saveParty returns to onSaved.
 */
package com.cybetra.defter.ui

import android.content.Context

import androidx.compose.runtime.MutableState

suspend fun savePartyAndNotify(
    onSaved: (String) -> Unit,
    context: Context,
    id: String?,
    kState: MutableState<String>,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    noteState: MutableState<String>,
) {
    val repo = context.repo
    val savedId = repo.saveParty(id, kState.value, nameState.value, phoneState.value, noteState.value)
    // If saveParty throws, onSaved is never called.
    onSaved(savedId)
}
