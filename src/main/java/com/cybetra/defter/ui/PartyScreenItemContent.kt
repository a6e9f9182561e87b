/*
 * Renders one lazy-list row. It takes the entry at the index, works out from its type, due date
 * and remaining amount whether it is settled or overdue, and wraps the row content in a full-width
 * clickable card whose click handler gets the shared editing state.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.cybetra.defter.data.EntryE

/** Clickable card for one entry of the party list; a click opens the entry for editing. */
internal class PartyScreenItemContent(
    private val items: List<EntryE>,
    private val remaining: Map<String, Long>,
    private val editing: MutableState<Pair<String, EntryE?>?>,
    private val personal: Boolean,
    private val supplier: Boolean,
    private val running: Map<String, Long>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val e = items[index]
        val isGive = e.type == "GAVE"
        val rem = remaining[e.id]
        // Settled needs a "GAVE" entry with a due date and a known remaining of exactly 0; a
        // missing remaining value leaves it unsettled.
        val settled = isGive && e.dueMillis != null && rem != null && rem == 0L
        // A missing remaining counts as 0, so it is not overdue. Remaining 500 with a due time
        // already past gives overdue. Settled needs 0 and overdue needs more than 0, so both are
        // never true together.
        val overdue = isGive && e.dueMillis != null && (rem ?: 0L) > 0L && e.dueMillis!! < System.currentTimeMillis()
        val modifier = Modifier.fillMaxWidth()
        // Keying on the entry keeps one click handler across recompositions and rebuilds it only
        // when the entry changes.
        val onClick = remember(e) {
            EditEntryClick(e, editing)
        }
        Card(
            modifier = modifier.clickable(onClick = onClick),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            EntryRowContent(e, overdue, settled, isGive, rem, personal, supplier, running)()
        }
    }
}
