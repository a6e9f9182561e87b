package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Ledger
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import kotlinx.coroutines.CoroutineScope

// Button label for the "received" side; the entry coming from the other user takes precedence.
@Composable
private fun RowScope.dealTypeLabel(
    iconOnTop: Boolean,
    sentFromOtherUser: Boolean
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("ALDIM", fontWeight = FontWeight.Bold)
        // Precedence matters: an entry from the other user shows its own label even when iconOnTop
        // is set; only otherwise does iconOnTop pick between the two local labels.
        Text(
            when { sentFromOtherUser -> "ondan ald\u0131m"; iconOnTop -> "ondan mal ald\u0131m"; else -> "\u00F6deme ald\u0131m" },
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Lays out the party card first, then an empty-state item when there are no entries, then one row
 * per entry.
 */
@Composable
fun partyScreenContent(
    pid: Long,
    users: Map<Long, String>,
    dues: Ledger.Dues?,
    party: PartyE?,
    payAmount: String,
    keepOpen: Boolean,
    scope: CoroutineScope,
    repo: Repo,
    ctx: Context,
    myBusiness: DBusiness?,
    payNeg: Boolean,
    entries: State<List<EntryE>>,
    socket: Map<Int, EntryE?>,
    isOwner: Boolean,
    linked: Map<Long, Long>,
    payExpanded: MutableState<Boolean>,
    openEntry: MutableState<Long?>,
    pad: PaddingValues
) {
    LazyColumn(
        modifier = Modifier.padding(pad).fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            SectionCard { partyCardContent(
                dues, party, scope, repo, ctx, payAmount, payNeg, myBusiness, pid, users, payExpanded, keepOpen
            ) }
        }
        // The party card is always shown, so this placeholder goes below it rather than replacing
        // the list.
        if (partyScreenEntries(entries).isEmpty()) item { EmptyState() }
        // Keying by entry.id keeps each row's state with its entry when the list changes; ids must
        // be unique, since Compose rejects duplicate keys.
        items(
            partyScreenEntries(entries),
            key = { entry -> entry.id }
        ) { entry ->
            partyScreenItemContent(
                entry, socket, openEntry, payNeg, isOwner, linked
            )
        }
    }
}
