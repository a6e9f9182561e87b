package com.cybetra.defter.ui

import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.EntryE

/** Tıklanan hareketi türüyle birlikte düzenleme durumuna koyar. */
class EditEntryClick(
    private val e: EntryE,
    private val editing: MutableState<Pair<String, EntryE?>?>,
) : () -> Unit {
    override fun invoke() {
        // The pair's first value is always the entry's own type.
        editing.value = e.type to e
    }
}
