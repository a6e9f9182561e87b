/*
 * Builds the home screen from two flows of the repo reached through the context. The party rows
 * feed a summary of totals, and the session supplies the top-bar title and decides whether the
 * promo card is offered. Taps on the top-bar icons and on items go out through the three
 * callbacks. The add button sets a local flag that shows PartyEditDialog for a new party, and
 * either dialog callback clears that flag again. PartyCard renders a single row: its name, then an
 * overdue line or a last-entry line, then foreign-currency balances, with the TL balance at the
 * side.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnolia.shared.defter.DefterCurrency
import com.cybetra.defter.data.Ledger
import com.cybetra.defter.data.PartyRow

/** Ana sayfa: toplamlar, tanıtım kartı ve kişi listesi; yeni kişi eklenir. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(onOpen: (String) -> Unit, onOpenReminders: () -> Unit, onOpenSettings: () -> Unit) {
    val repo = LocalContext.current.repo
    // remember keeps one flow across recompositions, so repo.parties() is not called again each
    // time the screen recomposes. Until the first emission the list is empty, so the summary
    // starts from empty totals. Collection pauses while the lifecycle is below STARTED.
    val rows by remember { repo.parties() }.collectAsStateWithLifecycle(emptyList())
    // Collected without an initial value, so the session state is read as it stands. A null
    // session leaves the title at "Defter".
    val session by repo.session.state.collectAsStateWithLifecycle()
    val personal = session?.business.isPersonal()
    // Keyed on rows, so Ledger.totals runs only when a new list arrives. Recompositions caused by
    // adding or promoHidden reuse the last result.
    val totals = remember(rows) { Ledger.totals(rows) }
    var adding by remember { mutableStateOf(false) }
    // Read only when this state is first remembered. For example, if the card was closed at time
    // t, the stored deadline is t plus 30 days, and until then this starts as true. If the screen
    // stays open past the deadline, the card does not return until the state is created again.
    var promoHidden by remember { mutableStateOf(repo.session.promoHiddenUntil > System.currentTimeMillis()) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(session?.business?.name ?: "Defter", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                actions = {
                    IconButton(onClick = onOpenReminders) { Icon(Icons.Default.Notifications, "Hatırlatılacaklar") }
                    IconButton(onClick = onOpenSettings) { Icon(Icons.Default.Settings, "Ayarlar") }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { adding = true },
                icon = { Icon(Icons.Default.Add, null) },
                text = { Text("Kişi ekle") },
            )
        },
    ) { pad ->
        LazyColumn(
            modifier = Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                SectionCard {
                    BalanceText(totals.net, large = true)
                    Text(
                        "Alacağım ${money(totals.receivable)} (${totals.receivableCount}) · Vereceğim ${money(totals.payable)} (${totals.payableCount})",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // One line per other currency c. v.first is shown as receivable (alacak) and
                    // v.second as payable (borç), each formatted in c.
                    totals.others.forEach { (c, v) ->
                        Text("${DefterCurrency.label(c)}: alacak ${DefterCurrency.format(v.first, c)} · borç ${DefterCurrency.format(v.second, c)}", style = MaterialTheme.typography.bodySmall)
                    }
                    // The overdue line appears only for a positive overdue amount; zero hides it.
                    if (totals.overdueKurus > 0) Text("Vadesi geçen: ${money(totals.overdueKurus)} (${totals.overdueCount})", color = Red, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Tanıtım işletmelere gösterilir; kapatılınca 30 gün gizli kalır.
            if (!personal && !promoHidden) item {
                CybetraPromo {
                    // 86_400_000L is one day in milliseconds. The Long literal makes 30 ×
                    // 86,400,000 = 2,592,000,000 a Long, which would overflow Int (its maximum is
                    // 2,147,483,647).
                    repo.session.promoHiddenUntil = System.currentTimeMillis() + 30 * 86_400_000L
                    // Setting the local flag removes the card at once. The stored deadline is only
                    // read again when promoHidden is remembered anew.
                    promoHidden = true
                }
            }
            // Items are addressed by their index in rows. Both the key and the content type are
            // built from this same list.
            items(
                rows.size,
                key = PartyItemKey({ it.party.id }, rows),
                contentType = PartyItemContentType(PartyItemsNullType, rows),
            ) { PartyItemContent(rows, it, onOpen) }
        }
    }
    // The dialog opens for a new party: partyId is null, the kind is MUSTERI and all fields are
    // empty. Either callback closes it, and the id given to onResult is not used here.
    if (adding) {
        PartyEditDialog(
            partyId = null, kind = "MUSTERI", currentName = "", currentPhone = "", currentNote = "",
            onDismiss = { adding = false }, onResult = { adding = false },
        )
    }
}

/** Kişi kartı: ad, vade ya da son kayıt, döviz bakiyeleri ve TL bakiye. */
@Composable
fun PartyCard(row: PartyRow, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column the width left over after the balance. A long name
            // is ellipsized instead of pushing the balance off the card.
            Column(Modifier.weight(1f)) {
                Text(row.party.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The overdue text needs both a positive overdue amount and a due date. Otherwise
                // it shows the last-entry day, or "kayıt yok" when there is none. The colour
                // depends only on the amount being positive.
                Text(
                    if (row.overdueKurus > 0 && row.overdueDue != null) "${money(row.overdueKurus)} vadesi geçti (${day(row.overdueDue)})"
                    else row.lastAt?.let { "son kayıt ${day(it)}" } ?: "kayıt yok",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (row.overdueKurus > 0) Red else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // One line per other currency: positive balances are shown in Red, zero and
                // negative ones in Green.
                row.others.forEach { (c, v) ->
                    Text(DefterCurrency.format(v, c), color = if (v > 0) Red else Green, style = MaterialTheme.typography.labelMedium)
                }
            }
            BalanceText(row.balance)
        }
    }
}
