package com.cybetra.defter.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Ledger
import kotlinx.coroutines.launch

@Composable
fun PartyScreen(partyId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    val party by repo.dao.party(partyId).collectAsStateWithLifecycle(null)
    val entries by repo.dao.entries(partyId).collectAsStateWithLifecycle(emptyList())
    val session by repo.session.state.collectAsStateWithLifecycle()
    // The MutableState objects are passed to the top bar, bottom bar and body so those can change
    // them; the delegates are for use inside this function.
    val toEditState = remember { mutableStateOf<Pair<String, EntryE>?>(null) }
    var toEdit by toEditState
    val showEditState = remember { mutableStateOf(false) }
    var showEdit by showEditState
    val showDeleteState = remember { mutableStateOf(false) }
    var showDelete by showDeleteState
    val menuOpen = remember { mutableStateOf(false) }
    val sheetOpen = remember { mutableStateOf(false) }

    // Until the party flow emits, nothing is drawn. All state holders are created above this
    // return so they keep their slots while the party is still loading.
    val p = party ?: return
    if (p.deleted) {
        // onBack runs as an effect, once while this branch stays in composition, rather than being
        // called during composition.
        LaunchedEffect(Unit) { onBack() }
        return
    }

    val personal = isPersonal(session?.business)
    // Secure pay applies only to suppliers in business mode.
    val gateSecurePay = !personal && p.kind == "TEDARIKCI"

    // Running balance per entry, per currency: the newest-first list is walked
    // oldest-first so each entry holds the total up to and including itself.
    val rows = remember(entries) {
        val running = HashMap<String, Long>()
        // Example, with signed values newest-first 50, -30, 100 in TRY: the rows map to 100, 70
        // and 120, so the newest entry holds 120.
        entries.asReversed().associate { e ->
            val newValue = (running[e.currency] ?: 0L) + Ledger.signed(e)
            running[e.currency] = newValue
            e.id to newValue
        }
    }
    val balances = remember(entries) {
        entries.groupBy { it.currency }.mapValues { (_, list) -> list.sumOf { Ledger.signed(it) } }
    }
    // If there are no TRY entries, the TRY total counts as zero.
    val ok = balances["TRY"] ?: 0L
    // Foreign currencies with a zero total are dropped, so they appear neither in the debt flag
    // nor in the delete message.
    val others = balances.filterKeys { it != "TRY" }.filterValues { it != 0L }
    val remaining = remember(entries) { Ledger.remaining(entries) }
    // The timestamp is taken only when entries change, not on every recomposition.
    val dues = remember(entries) { Ledger.dues(entries, System.currentTimeMillis()) }
    // Debt flag: true when the TRY total or any foreign-currency total is positive.
    val isDebt = ok > 0 || others.values.any { it > 0 }
    val phone = Contact.mobile(p.phone)
    val business = session?.business

    Scaffold(
        topBar = {
            topBarContent(p, personal, gateSecurePay, onBack, context, menuOpen, scope, repo, showEditState, sheetOpen, showDeleteState)
        },
        bottomBar = {
            bottomBarContent(toEditState, gateSecurePay, personal)
        },
    ) { padding ->
        bodyContent(ok, others, dues, p, phone, isDebt, scope, repo, context, business, personal, entries, remaining, gateSecurePay, rows, sheetOpen, toEditState, padding)
    }

    toEdit?.let { (cur, entry) ->
        EntryDialog(
            partyId = p.id,
            currency = cur,
            edit = entry,
            securePay = gateSecurePay,
            personal = personal,
            onDismiss = { toEdit = null },
        )
    }
    if (showEdit) {
        PartyEditDialog(
            partyId = p.id,
            kind = p.kind,
            currentName = p.name,
            currentPhone = p.phone,
            currentNote = p.note,
            onDismiss = { showEdit = false },
            onResult = { showEdit = false },
        )
    }
    if (showDelete) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            confirmButton = {
                // Destructive confirm — error color, onError ink.
                Button(
                    content = { Text(t(Str.PartyDeleteConfirm), style = Theme.typo.labelLarge, color = MaterialTheme.colorScheme.onError) },
                    onClick = {
                        showDelete = false
                        scope.launch {
                            // Navigation waits until the delete has finished.
                            repo.deleteParty(p.id)
                            onBack()
                        }
                    },
                    shape = Theme.shapes.medium,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                )
            },
            dismissButton = {
                TextButton(
                    content = { Text(t(Str.ActionCancel), color = MaterialTheme.colorScheme.onSurfaceVariant) },
                    onClick = { showDelete = false },
                )
            },
            title = { Text(t(Str.PartyDeleteTitle), style = Theme.typo.titleMedium, color = MaterialTheme.colorScheme.error) },
            text = {
                val msg = if (ok != 0L || others.isNotEmpty()) {
                    // Only positive foreign totals get an explicit plus sign.
                    val tail = others.entries.joinToString(" · ") { (c, v) ->
                        "${if (v > 0) "+" else ""}${formatMoney(v, c)}"
                    }
                    val head = "Bakiye: ${formatLira(ok)}"
                    // The TRY balance is always shown, even when it is zero.
                    val combined = if (tail.isEmpty()) head else "$head · $tail"
                    "$combined\n${t(Str.PartyDeleteBodyBalance)}"
                } else {
                    t(Str.PartyDeleteBody)
                }
                Text(msg, color = MaterialTheme.colorScheme.onSurfaceVariant)
            },
        )
    }
}
