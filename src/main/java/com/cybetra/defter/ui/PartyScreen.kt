/*
 * Shows one party's ledger screen. It observes the party, its entries and the session from the
 * repository, and from the entries it derives per-currency totals, a running balance per entry,
 * and the remaining and due figures. It hands all of these to the top bar, bottom bar and body
 * builders inside a Scaffold. Dialog visibility lives in MutableState holders created in
 * PartyScreen and passed down, so the menu, the bottom buttons and the entry-dialog helpers flip
 * the same flags this screen reads to show its dialogs. Share, reminder and statement actions run
 * on the screen's remembered coroutine scope and share one busy flag.
 */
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
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.text.style.TextOverflow
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.ColumnScope
import com.alnolia.shared.defter.DefterCurrency

@Composable
fun PartyScreen(partyId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    // The party flow starts from null, so the screen renders nothing until the first emission
    // arrives (see the early return below).
    val party by repo.dao.party(partyId).collectAsStateWithLifecycle(null)
    val entries by repo.dao.entries(partyId).collectAsStateWithLifecycle(emptyList())
    val session by repo.session.state.collectAsStateWithLifecycle()
    // toEdit pairs an entry type string with the entry being edited, or null for a new entry. Any
    // non-null value opens EntryDialog, and closing the dialog resets it to null.
    val toEditState = remember { mutableStateOf<Pair<String, EntryE?>?>(null) }
    var toEdit by toEditState
    val showEditState = remember { mutableStateOf(false) }
    var showEdit by showEditState
    val showDeleteState = remember { mutableStateOf(false) }
    var showDelete by showDeleteState
    val menuOpen = remember { mutableStateOf(false) }
    val linkBusy = remember { mutableStateOf(false) }

    // Every state holder is created above this return, so it is remembered even in compositions
    // where the party has not loaded yet.
    val p = party ?: return
    if (p.deleted) {
        // The effect is keyed on Unit, so onBack runs once while the deleted party stays composed,
        // not on every recomposition.
        LaunchedEffect(Unit) { onBack() }
        return
    }

    val personal = session?.business.isPersonal()
    // Supplier wording applies only to suppliers in business mode.
    val supplier = !personal && p.kind == "TEDARIKCI"

    // Running balance per entry, per currency: the newest-first list is walked
    // oldest-first so each entry holds the total up to and including itself.
    val running = remember(entries) {
        val running = HashMap<String, Long>()
        // Example: newest-first [c: TRY +50, b: USD −20, a: TRY +100] is walked as a, b, c, giving
        // a→100, b→−20 (USD tracked separately) and c→150.
        entries.asReversed().associate { e ->
            val newValue = (running[e.currency] ?: 0L) + Ledger.signed(e)
            running[e.currency] = newValue
            e.id to newValue
        }
    }
    // The sum uses the same signed values as the running balance, so with no later edits the
    // newest entry's running value equals its currency's total here.
    val balances = remember(entries) {
        entries.groupBy { it.currency }.mapValues { (_, list) -> list.sumOf { Ledger.signed(it) } }
    }
    // TRY falls back to 0 when there are no TRY entries. Foreign currencies that net to zero are
    // dropped, so they affect neither isDebt nor the delete dialog's message.
    val tryBalance = balances["TRY"] ?: 0L
    val others = balances.filterKeys { it != "TRY" }.filterValues { it != 0L }
    val remaining = remember(entries) { Ledger.remaining(entries) }
    // The current time is captured only when entries change, so due figures are not refreshed
    // merely because time passes while the screen stays open.
    val dues = remember(entries) { Ledger.dues(entries, System.currentTimeMillis()) }
    // Debt flag: true when the TRY total or any foreign-currency total is positive.
    val isDebt = tryBalance > 0 || others.values.any { it > 0 }
    val phone = Contact.mobile(p.phone)
    val business = session?.business

    // The padding from the Scaffold is passed on to bodyContent, which keeps the body clear of the
    // top and bottom bars.
    Scaffold(
        topBar = {
            topBarContent(p, personal, supplier, onBack, context, menuOpen, scope, repo, showEditState, linkBusy, showDeleteState)
        },
        bottomBar = {
            bottomBarContent(toEditState, supplier, personal)
        },
    ) { padding ->
        bodyContent(tryBalance, others, dues, p, phone, isDebt, scope, repo, context, business, personal, entries, remaining, supplier, running, linkBusy, toEditState, padding)
    }

    // The pair is destructured into the entry type and the entry (null for a new one). The
    // supplier and personal flags decide the dialog's wording.
    toEdit?.let { (cur, entry) ->
        EntryDialog(
            partyId = p.id,
            type = cur,
            entry = entry,
            paid = supplier,
            isSimple = personal,
            onClose = { toEdit = null },
        )
    }
    // The dialog opens from the top bar's edit menu item. Both dismissing it and getting a result
    // just close it.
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
    // The dialog opens from the top bar's delete menu item through showDeleteState.
    if (showDelete) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            confirmButton = {
                // Destructive confirm — error color, onError ink.
                Button(
                    content = { Text("Sil", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onError) },
                    onClick = {
                        showDelete = false
                        scope.launch {
                            // onBack runs only after deleteParty returns. If deleteParty throws,
                            // the coroutine ends before navigation.
                            repo.deleteParty(p.id)
                            onBack()
                        }
                    },
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                )
            },
            dismissButton = {
                TextButton(
                    content = { Text("Vazgeç", color = MaterialTheme.colorScheme.onSurfaceVariant) },
                    onClick = { showDelete = false },
                )
            },
            title = { Text("${p.name} silinsin mi?", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.error) },
            text = {
                val msg = if (tryBalance != 0L || others.isNotEmpty()) {
                    // Example: others {USD: 500, EUR: −200} joins as "+USD-formatted ·
                    // EUR-formatted". The plus sign is added only for positive values, and
                    // negative formatting is left to DefterCurrency.format.
                    val tail = others.entries.joinToString(" · ") { (c, v) ->
                        "${if (v > 0) "+" else ""}${DefterCurrency.format(v, c)}"
                    }
                    val head = "Bakiye: ${money(tryBalance)}"
                    // When only TRY is non-zero, tail is empty and the line shows just the TRY
                    // balance without a trailing separator.
                    val combined = if (tail.isEmpty()) head else "$head · $tail"
                    "$combined\nKişi ve bütün kayıtları defterden kalkar."
                } else {
                    "Kişi defterden kalkar."
                }
                Text(msg, color = MaterialTheme.colorScheme.onSurfaceVariant)
            },
        )
    }
}

// Hatırlatma metni: işletmenin şablonu ve adı yoksa boş metinle doldurulur.
internal fun reminderText(
    business: DBusiness?, p: PartyE, amount: Long, personal: Boolean,
    totals: Map<String, Long>, link: String?,
): String = Contact.reminder(
    business?.reminderText ?: "",
    p.name,
    amount,
    business?.name ?: "",
    link,
    personal,
    totals,
)

// Paylaşılabilir ekstre linki üretir; hata olursa (çevrimdışı değilse) mesaj gösterir
// ve bloğa null verir.
internal fun partyScreenWithLink(scope: CoroutineScope, state: MutableState<Boolean>, repo: Repo, p: PartyE, context: Context, block: (String?) -> Any?) {
    // busy writes go through the caller's shared state, so whoever reads that flag sees the
    // loading state.
    var busy by state
    // The flag is set before launching, so the busy state shows at once rather than when the
    // coroutine first runs.
    busy = true
    scope.launch {
        val link = try {
            repo.shareLink(p.id)
        } catch (f: ApiFailure) {
            // Offline failures stay silent. Other ApiFailures show their message, or an empty
            // toast when there is none.
            if (!f.offline) toast(context, f.message ?: "")
            null
        }
        // On success and on ApiFailure alike, busy is cleared before the block runs, and the block
        // gets null when no link was produced.
        busy = false
        block(link)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topBarContent(
    e: PartyE, personal: Boolean, isSupplier: Boolean, onBack: () -> Unit, context: Context,
    menuOpenState: MutableState<Boolean>, scope: CoroutineScope, repo: Repo,
    editOpenState: MutableState<Boolean>, busyState: MutableState<Boolean>, deleteOpenState: MutableState<Boolean>,
) {
    var menuOpen by menuOpenState
    TopAppBar(
        title = {
            Column {
                Text(e.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Personal mode wins over the party kind, so a personal book always shows the
                // personal label.
                Text(
                    if (personal) "Kişi" else if (isSupplier) "Tedarikçi" else "Müşteri",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                PartyScreenSingletons.`lambda$826240985`()
            }
        },
        actions = {
            if (!e.phone.isBlank()) {
                IconButton(onClick = { Contact.call(context, e.phone) }) {
                    PartyScreenSingletons.`lambda$-2076879763`()
                }
            }
            IconButton(onClick = { menuOpen = true }) {
                PartyScreenSingletons.`lambda$219550056`()
            }
            DropdownMenu(
                expanded = menuOpen,
                onDismissRequest = { menuOpen = false },
            ) {
                // The DropdownMenu's ColumnScope is passed on explicitly as the last argument.
                partyMenu(
                    scope, repo, e, context,
                    menuOpenState, editOpenState, deleteOpenState, busyState,
                    this,
                )
            }
        },
    )
}

@Composable
private fun partyMenu(
    scope: CoroutineScope, repo: Repo, e: PartyE, ctx: Context,
    menuOpen: MutableState<Boolean>, editOpen: MutableState<Boolean>,
    deleteOpen: MutableState<Boolean>, busy: MutableState<Boolean>,
    columnScope: ColumnScope,
) {
    var showMenu by menuOpen
    var previewLoading by busy
    // The business is read from the session flow's current value at composition time rather than
    // collected, so this alone does not recompose the menu when the session changes.
    val biz = repo.session.state.value?.business
    // Closes the menu and raises editOpen, which PartyScreen reads to show PartyEditDialog.
    DropdownMenuItem(text = PartyScreenSingletons.`lambda$-2092026256`, onClick = { showMenu = false; editOpen.value = true }, leadingIcon = PartyScreenSingletons.`lambda$-991960653`)
    // previewLoading is set before the launch, and the same busy holder is handed to
    // partyScreenShareLink.
    DropdownMenuItem(text = PartyScreenSingletons.`lambda$-1417116825`, onClick = {
        showMenu = false
        previewLoading = true
        scope.launch { partyScreenShareLink(repo, e, ctx, busy) }
    }, leadingIcon = PartyScreenSingletons.`lambda$-816027158`)
    // Sends a reminder through launchReminder with the "SMS" channel, using the business and
    // personal mode read above.
    DropdownMenuItem(text = { Text("SMS") }, onClick = { showMenu = false; scope.launchReminder(ctx, biz, e, repo, biz.isPersonal(), "SMS") }, leadingIcon = { Icon(Icons.Default.Email, null) })
    DropdownMenuItem(text = { Text("Tam liste") }, onClick = {
        showMenu = false
        previewLoading = true
        // Builds and shares the statement PDF in the background.
        scope.launch {
            // The finally block clears previewLoading even when
            // the statement throws or the launch is cancelled, for example
            // when this screen leaves composition and the remembered scope is
            // cancelled.
            try {
                // A SendStatementAction is built with the normalized mobile number and then
                // invoked directly.
                SendStatementAction(ctx, biz, e, repo, biz.isPersonal(), Contact.mobile(e.phone))()
            } finally {
                previewLoading = false
            }
        }
    }, leadingIcon = { Icon(Icons.Default.Share, null) })
    // Same reminder path as the SMS item, but with the "WhatsApp" channel.
    DropdownMenuItem(text = { Text("WhatsApp") }, onClick = { showMenu = false; scope.launchReminder(ctx, biz, e, repo, biz.isPersonal(), "WhatsApp") }, leadingIcon = { Icon(Icons.Default.Phone, null) })
    // Only opens the confirmation dialog. The actual deletion happens in PartyScreen's confirm
    // button.
    DropdownMenuItem(text = PartyScreenSingletons.`lambda$-768889368`, onClick = { showMenu = false; deleteOpen.value = true }, leadingIcon = PartyScreenSingletons.`lambda$-167799701`)
}

@Composable
fun bottomBarContent(pendingState: MutableState<Pair<String, EntryE?>?>, supplier: Boolean, personal: Boolean) {
    // Writing a pair here makes PartyScreen open EntryDialog for a new entry of that type.
    var pending by pendingState
    Row(
        Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // "GAVE" paired with null opens the dialog for a new entry rather than an edit.
        Button(
            onClick = { pending = "GAVE" to null },
            modifier = Modifier.weight(1f).height(54.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Red)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title depends only on supplier. The subtitle checks personal first,
                // so a personal book gets the personal wording whatever the party kind.
                Text(if (supplier) "ÖDEDİM" else "VERDİM", fontWeight = FontWeight.Bold)
                Text(
                    if (personal) "ona verdim" else if (supplier) "ona ödeme yaptım" else "veresiye / borç yazdım",
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // "GOT" paired with null opens a new-entry dialog of the opposite type.
        Button(
            onClick = { pending = "GOT" to null },
            modifier = Modifier.weight(1f).height(54.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Green)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (supplier) "ALDIM" else "ALDIM", fontWeight = FontWeight.Bold)
                Text(
                    if (personal) "ondan aldım" else if (supplier) "para aldım (borç azaldı)" else "ondan aldım / alacak yazdım",
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

// Accessors for the entry dialog's remembered state.
internal fun readEntryNote(state: MutableState<String>) = state.value
private fun readEntryTitle(state: MutableState<String>) = state.value
internal fun readEntryAmount(state: MutableState<String>) = state.value
internal fun readEntryDate(state: MutableState<LocalDate>) = state.value
internal fun readEntryDueDate(state: MutableState<LocalDate?>) = state.value
internal fun readEntryType(state: MutableState<String>) = state.value
internal fun readEntryFlag(state: MutableState<Boolean>) = state.value
/**
 * Like the readers, these helpers only touch .value, so any composable reading the same holder
 * sees the write.
 */
private fun writeEntryFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
internal fun readEntryCurrency(state: MutableState<String>) = state.value
internal fun readEntryStartDate(state: MutableState<LocalDate>) = state.value
private fun readEntryOwner(state: MutableState<String>) = state.value
private fun readEntryPaid(state: MutableState<Boolean>) = state.value
private fun writeEntryPaid(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Title of the entry dialog: the given title for a new entry, the instalment number for a
// plan entry, otherwise an edit label.
@Composable
fun EntryDialogTitle(editing: EntryE?, debitTitle: String, isDebit: Boolean) {
    // Example: an entry with planNo 3 and planCount 12 gets the title "Taksit 3/12". The colour
    // follows isDebit, not the entry.
    Text(
        if (editing == null) debitTitle else
            if (editing.planCount != null) "Taksit ${editing.planNo}/${editing.planCount}" else "Kaydı düzenle",
        color = if (isDebit) Red else Green
    )
}
// Entry dialog buttons and the plan-delete warning text.
@Composable
internal fun EntryDialogSubmitButton(
    scope: kotlinx.coroutines.CoroutineScope,
    context: Context,
    partyId: String,
    kurus: Long?,
    n: Int?,
    entry: EntryE?,
    onClose: () -> Unit,
    dueError: Boolean,
    splitInvalid: Boolean,
    planState: MutableState<Boolean>,
    firstDueState: MutableState<LocalDate>,
    noteState: MutableState<String>,
    dateState: MutableState<LocalDate>,
    curState: MutableState<String>,
    tState: MutableState<String>,
    dueState: MutableState<LocalDate?>,
) {
    // The state holders are not remember keys. They are passed as holders, so entryDialogSave can
    // read their values when the button is pressed, not when the lambda was created.
    val onSubmit: () -> Unit = remember(scope, context, partyId, kurus, n, entry, onClose) {
        {
            scope.launch {
                entryDialogSave(
                    context,
                    partyId,
                    kurus,
                    n,
                    entry,
                    onClose,
                    planState,
                    firstDueState,
                    noteState,
                    dateState,
                    curState,
                    tState,
                    dueState,
                )
            }
        }
    }
    // Saving stays disabled for a null or non-positive kurus, and whenever dueError or
    // splitInvalid is true.
    TextButton(
        onClick = onSubmit,
        enabled =
            kurus != null &&
                    kurus > 0L &&
                    !dueError &&
                    !splitInvalid,
    ) { Text("Kaydet") }
}

@Composable
internal fun EntryDeleteRow(
    deleteTarget: EntryE?,
    scope: CoroutineScope,
    context: Context,
    onUpdate: () -> Unit,
    confirmPlanDelete: MutableState<Boolean>,
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (deleteTarget != null) {
            // The keys include deleteTarget, so the click handler is rebuilt when the target entry
            // changes.
            val onDeleteClick: () -> Unit = remember(scope, context, deleteTarget, onUpdate) {
                {
                    scope.launch {
                        entryDialogDelete(context, deleteTarget, onUpdate)
                    }
                }
            }
            // For an entry in a plan, the label makes clear that only this instalment is deleted.
            TextButton(
                onClick = onDeleteClick,
            ) { Text(if (deleteTarget.planId != null) "Bu taksiti sil" else "Sil", color = Red) }
        }
        // The whole-plan option appears only for plan entries. It raises confirmPlanDelete so the
        // confirmation can be shown before anything is deleted.
        if (deleteTarget?.planId != null) {
            val onDeletePlanClick: () -> Unit = remember {
                { confirmPlanDelete.value = true }
            }
            TextButton(onClick = onDeletePlanClick) {
                Text("Tüm plan silinsin", color = Red)
            }
        }
        // Cancel reuses onUpdate, the same callback the delete actions receive.
        TextButton(onClick = onUpdate) { Text("İptal") }
    }
}

@Composable
internal fun EntryPlanWarning(deleteTarget: EntryE?) {
    // When deleteTarget or its planCount is null, the count is left blank in the sentence.
    Text(
        "Bu plandaki ${deleteTarget?.planCount ?: ""} taksitin hepsi silinir. Alınan ödemeler silinmez.",
    )
}

@Composable
internal fun EntryPlanDeleteButton(
    scope: CoroutineScope,
    deleteTarget: EntryE?,
    context: Context,
    onUpdate: () -> Unit,
    confirmPlanDelete: MutableState<Boolean>,
) {
    val onConfirmDelete: () -> Unit = remember(scope, deleteTarget, context, onUpdate) {
        {
            // The confirmation flag is lowered before the deletion starts, so the prompt closes
            // without waiting for entryDialogDeletePlan.
            confirmPlanDelete.value = false
            scope.launch {
                entryDialogDeletePlan(deleteTarget, onUpdate, context)
            }
        }
    }
    TextButton(onClick = onConfirmDelete) { Text("Tümünü sil", color = Red) }
}

@Composable
internal fun EntryCancelButton(dialogOpen: MutableState<Boolean>) {
    // Cancelling only lowers the dialog flag. Nothing is saved or deleted.
    val onCancel: () -> Unit = remember { { dialogOpen.value = false } }
    TextButton(onClick = onCancel) { Text("İptal") }
}

// "01.07.2026" biçiminde gün.ay.yıl
fun fmtDate(d: LocalDate): String =
        "${d.dayOfMonth.toString().padStart(2, '0')}.${d.monthValue.toString().padStart(2, '0')}.${d.year}"

