/*
 * Deletes the plan linked to an entry, then closes the dialog.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Repo

internal suspend fun entryDialogDeletePlan(
    entry: EntryE?,
    onClose: () -> Unit,
    context: Context,
): Unit {
    val planId: String? = entry?.planId
    // A null entry or a null planId skips the repo call, but onClose still runs.
    if (planId != null) {
        val repo: Repo = context.repo
        repo.deletePlan(planId)
    }
    onClose()
}
