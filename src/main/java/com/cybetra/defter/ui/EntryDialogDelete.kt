/*
 * Deletes the given entry from the repo by its id, then closes the dialog once the deletion
 * returns.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Repo

internal suspend fun entryDialogDelete(
    context: Context,
    entry: EntryE,
    onClose: () -> Unit,
): Unit {
    val repo: Repo = context.repo
    val id: String = entry.id
    repo.deleteEntry(id)
    onClose()
}
