/*
 * Saves one cash entry through the repository from the dialog's state, then runs the close
 * callback.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.CashE
import java.time.LocalDate

internal suspend fun cashDialogSave(
    context: Context,
    item: CashE?,
    kurus: Long?,
    onClose: () -> Unit,
    t: MutableState<String>,
    category: MutableState<String>,
    note: MutableState<String>,
    date: MutableState<LocalDate>
) {
    // A null item sends a null id, and a null kurus throws here before anything is saved.
    context.repo.saveCash(item?.id, t.value, kurus!!, category.value, note.value, epochOf(date.value))
    onClose()
}
