package com.cybetra.defter.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.EntryE
import java.time.LocalDate

// Accessors for the entry dialog's remembered state.
internal fun readEntryNote(state: MutableState<String>) = state.value
private fun readEntryTitle(state: MutableState<String>) = state.value
internal fun readEntryAmount(state: MutableState<String>) = state.value
internal fun readEntryDate(state: MutableState<LocalDate>) = state.value
internal fun readEntryDueDate(state: MutableState<LocalDate>) = state.value
internal fun readEntryCategory(state: MutableState<String>) = state.value
internal fun readEntryFlag(state: MutableState<Boolean>) = state.value
/**
 * Writing the value makes Compose recompose whatever read this state.
 */
private fun writeEntryFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readEntryLabel(state: MutableState<String>) = state.value
internal fun readEntryStartDate(state: MutableState<LocalDate>) = state.value
private fun readEntryOwner(state: MutableState<String>) = state.value
private fun readEntryPaid(state: MutableState<Boolean>) = state.value
/**
 * Same recomposition rule as the flag writer.
 */
private fun writeEntryPaid(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Title of the entry dialog: the given title for a new entry, the instalment number for a
// plan entry, otherwise an edit label.
@Composable
fun EntryDialogTitle(editing: EntryE?, debitTitle: String, isDebit: Boolean) {
    // A plan entry is recognised only by a non-null planCount, so planNo 2 of planCount 6 shows
    // "Taksit 2/6". The colour follows isDebit alone, whatever the entry holds.
    Text(
        if (editing == null) debitTitle else
            if (editing.planCount != null) "Taksit ${editing.planNo}/${editing.planCount}" else "Kaydı düzenle",
        color = if (isDebit) Red else Green
    )
}
