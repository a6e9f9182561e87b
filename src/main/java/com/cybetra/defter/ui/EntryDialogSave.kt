/*
 * Reads the dialog's form states and turns them into one repo save call, choosing plan or single
 * entry by the plan flag; every LocalDate except firstDue is converted with epochOf before saving.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Repo
import java.time.LocalDate

// Saves either an installment plan or a single entry, then closes the dialog.
internal suspend fun entryDialogSave(
    context: Context,
    partyId: String,
    kurus: Long?,
    n: Int?,
    entry: EntryE?,
    onClose: () -> Unit,
    planState: MutableState<Boolean>,
    firstDueState: MutableState<LocalDate>,
    noteState: MutableState<String>,
    dateState: MutableState<LocalDate>,
    curState: MutableState<String>,
    tState: MutableState<String>,
    dueState: MutableState<LocalDate?>,
): Unit {
    if (readEntryFlag(planState)) {
        val repo: Repo = context.repo
        // kurus and n must be non-null whenever the plan flag is set, or the !! throws before
        // anything is saved.
        val amount: Long = kurus!!
        val count: Int = n!!
        val firstDue: LocalDate = readEntryStartDate(firstDueState)
        val note: String = readEntryNote(noteState)
        val date: LocalDate = readEntryDate(dateState)
        val epoch: Long = epochOf(date)
        val cur: String = readEntryCurrency(curState)
        repo.savePlan(partyId, amount, count, firstDue, note, epoch, cur)
    } else {
        val repo: Repo = context.repo
        // A null entry gives a null id, so saveEntry receives no existing id.
        val id: String? = entry?.id
        val type: String = readEntryType(tState)
        val amount: Long = kurus!!
        val note: String = readEntryNote(noteState)
        val date: LocalDate = readEntryDate(dateState)
        val epoch: Long = epochOf(date)
        // Only the GAVE type keeps a due date; any other type saves a null dueEpoch even if
        // dueState holds a date.
        val due: LocalDate? = if (readEntryType(tState) == "GAVE") readEntryDueDate(dueState) else null
        val dueEpoch: Long? = if (due != null) epochOf(due) else null
        val cur: String = readEntryCurrency(curState)
        repo.saveEntry(id, partyId, type, amount, note, epoch, dueEpoch, cur)
    }
    // onClose is reached only after the save returns; if the repo call throws, the dialog stays
    // open.
    onClose()
}
