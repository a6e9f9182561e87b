/*
 * Renders the party detail screen in Compose: a header card with balances, due dates, the note and
 * sharing or reminder buttons, above a lazy list of the party's ledger entries, plus the dialog
 * that creates or edits one entry. Reminder helpers fetch a statement link from Repo, total the
 * party's entries per currency and send text by SMS or WhatsApp through Contact. One
 * MutableState<Boolean> busy flag is passed down to the header, where partyScreenLoading reads it
 * to show a spinner and to disable three of its four sharing buttons. Amounts are Long values in
 * kuruş.
 */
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
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.EntryE
import com.cybetra.defter.data.Ledger
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import com.alnolia.shared.defter.DefterCurrency
import kotlin.math.abs
import kotlinx.coroutines.launch
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.alnolia.shared.domain.Money
import java.time.LocalDate

// Button label for the "received" side; the entry coming from the other user takes precedence.
@Composable
private fun RowScope.dealTypeLabel(
    iconOnTop: Boolean,
    sentFromOtherUser: Boolean
) {
    // iconOnTop only changes the subtitle when sentFromOtherUser is false; with both flags false
    // the third wording is shown.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("ALDIM", fontWeight = FontWeight.Bold)
        Text(
            when { sentFromOtherUser -> "ondan ald\u0131m"; iconOnTop -> "ondan mal ald\u0131m"; else -> "\u00F6deme ald\u0131m" },
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Lays out the body as one header item, an optional empty-state item, then one row per entry. Most
 * parameters are only forwarded: dues, balances, phone and busy flag go to the header, while
 * remaining, running, supplier and openEntry go to each row. pad is applied as a modifier, and
 * 12dp content padding is added inside it.
 */
@Composable
fun bodyContent(
    balance: Long,
    others: Map<String, Long>,
    dues: Ledger.Dues,
    party: PartyE,
    phone: String?,
    hasDues: Boolean,
    scope: CoroutineScope,
    repo: Repo,
    ctx: Context,
    business: DBusiness?,
    personal: Boolean,
    entries: List<EntryE>,
    remaining: Map<String, Long>,
    supplier: Boolean,
    running: Map<String, Long>,
    linkBusy: MutableState<Boolean>,
    openEntry: MutableState<Pair<String, EntryE?>?>,
    pad: PaddingValues
) {
    LazyColumn(
        modifier = Modifier.padding(pad).fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            SectionCard { PartySectionContent(
                dues, party, scope, repo, ctx, phone, personal, business, balance, others, linkBusy, hasDues
            ) }
        }
        // The empty-state item is added only for an empty list; the entry items below are still
        // declared, with a count of zero.
        if (entries.isEmpty()) item(content = PartyScreenSingletons.`lambda$842836027`)
        // This is the count-based items overload, so the lambda parameter named entry is the row
        // index, not an EntryE. LazyColumn keys must be unique, so PartyScreenItemKey must yield a
        // distinct key for each index.
        items(
            entries.size,
            key = PartyScreenItemKey({ entry -> (entry as EntryE).id }, entries)
        ) { entry ->
            PartyScreenItemContent(
                entries, remaining, openEntry, personal, supplier, running
            )(this, entry)
        }
    }
}

/**
 * Builds the header card. state is the shared busy flag; it drives the spinner and the enabled
 * state of the reminder, PDF and account-link buttons.
 */
@Composable
private fun ColumnScope.PartySectionContent(
    dues: Ledger.Dues,
    party: PartyE,
    scope: CoroutineScope,
    repo: Repo,
    context: Context,
    phone: String?,
    personal: Boolean,
    business: DBusiness?,
    balance: Long,
    byCurrency: Map<String, Long>,
    state: MutableState<Boolean>,
    hasDues: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // The main balance line is shown when it is non-zero or when there are no per-currency
            // totals, so a fully settled party still shows one line. Example: balance 0 with
            // byCurrency {USD: 500} shows only the USD line.
            if (balance != 0L || byCurrency.isEmpty()) BalanceText(balance, large = true)
            // The amount is shown as its absolute value and the sign picks the colour and suffix;
            // a net of exactly 0 falls into the else branch, so it is shown green with the second
            // suffix.
            byCurrency.forEach { (code, net) ->  // net>0 = bize borçlu
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        DefterCurrency.format(abs(net), code),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = if (net > 0) Red else Green,
                    )
                    val yon = if (net > 0) "  alacağım" else "  vereceğim"
                    Text(
                        yon,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // The spinner appears only while the busy flag is true.
        if (partyScreenLoading(state)) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                strokeWidth = 2.dp,
            )
        }
    }
    // Vade özeti: vadesi geçen tutar + sıradaki vade.
    if (dues.overdueKurus > 0) {
        Text(
            "Vadesi geçen: ${money(dues.overdueKurus)} (${dues.firstOverdue?.let { day(it) }} vadeli)",
            style = MaterialTheme.typography.bodySmall,
            color = Red,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // The next due line depends only on nextDue being set, so it can appear with or without the
    // overdue line.
    dues.nextDue?.let {
        Text(
            "Sıradaki vade: ${day(it)} · ${money(dues.nextDueKurus)}",
            style = MaterialTheme.typography.bodySmall,
        )
    }
    if (party.note.isNotBlank()) {
        Text(party.note, style = MaterialTheme.typography.bodySmall)
    }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The reminder and PDF buttons need both a phone and dues; the two link buttons are always
        // shown.
        val hasPhoneAndDues = phone != null && hasDues
        if (hasPhoneAndDues) {
            // The reminder action is handed to partyScreenWithLink as its callback, and the button
            // stays disabled while the busy flag is set.
            FilledTonalButton(
                onClick = {
                    partyScreenWithLink(scope, state, repo, party, context, WhatsappReminderAction(context, phone, business, party, balance, personal, byCurrency))
                },
                enabled = !partyScreenLoading(state),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text("Vadeleri besle")
            }
        }
        if (hasPhoneAndDues) {
            OutlinedButton(
                onClick = {
                    partyScreenWithLink(scope, state, repo, party, context) {
                        // The statement send runs in its own coroutine launched from the callback;
                        // the link value this callback receives is not used.
                        scope.launch { SendStatementAction(context, business, party, repo, personal, phone)() }
                    }
                },
                enabled = !partyScreenLoading(state),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text("PDF paylaş")
            }
        }
        // Unlike the other buttons this one has no enabled condition, and it shares only when the
        // callback gets a non-null link; a null link does nothing here.
        OutlinedButton(
            onClick = {
                partyScreenWithLink(scope, state, repo, party, context) { it?.let { Contact.shareText(context, it) } }
            },
        ) {
            Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text("Link oluştur")
        }
    }
    // Müşteriye hesap linki.
    OutlinedButton(
        onClick = {
            partyScreenWithLink(scope, state, repo, party, context) { url ->
                if (url == null) toast(context, "Link için internet gerekir")
                else if (phone != null)
                    // A missing link shows a toast; with a phone the text goes to WhatsApp, worded
                    // by personal; otherwise the link goes to the share sheet. A null business
                    // gives an empty business name.
                    Contact.whatsapp(
                        context, phone,
                        if (personal) "Merhaba ${party.name}, aramızdaki hesabın dökümü: $url"
                        else "${party.name}, ${business?.name ?: ""} hesap dökümünüzü buradan görebilirsiniz: $url",
                    )
                else Contact.shareText(context, url)
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !partyScreenLoading(state),
    ) {
        Icon(Icons.Default.Link, null, Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(if (personal) "Hesap linki gönder" else "Müşteriye hesap linki gönder")
    }
}

/** Sends the reminder text over WhatsApp to the given phone. */
internal fun whatsappReminder(
    ctx: Context,
    phone: String,
    biz: DBusiness?,
    p: PartyE,
    amount: Long,
    personal: Boolean,
    totals: Map<String, Long>,
    link: String?,
) = Contact.whatsapp(
    ctx,
    phone,
    reminderText(biz, p, amount, personal, totals, link),
)

/** Sends the reminder text over SMS to the party's phone. */
private fun smsReminder(
    ctx: Context,
    p: PartyE,
    biz: DBusiness?,
    amount: Long,
    personal: Boolean,
    totals: Map<String, Long>,
    link: String?,
) = Contact.sms(
    ctx,
    p.phone,
    reminderText(biz, p, amount, personal, totals, link),
)

/** Sends the reminder from a coroutine in the given scope. */
internal fun CoroutineScope.launchReminder(
    ctx: Context,
    biz: DBusiness?,
    p: PartyE,
    repo: Repo,
    personal: Boolean,
    channel: String,
) {
    // Runs in the receiver scope. Only ApiFailure from shareLink is caught, so other exceptions
    // from the repo or dao end that coroutine.
    launch { sendReminderCoroutine(ctx, biz, p, repo, personal, channel) }
}

/** Gets the statement link, then sends the reminder by [channel] ("SMS" or WhatsApp) with the party's balances. */
private suspend fun sendReminderCoroutine(ctx: Context, biz: DBusiness?, p: PartyE, repo: Repo, personal: Boolean, channel: String) {
    // An ApiFailure turns into a null link, so the reminder is still sent, just without a link.
    val link = try { repo.shareLink(p.id) } catch (f: ApiFailure) { null }
    // Sums each currency's entries with Ledger::signed. Example: TRY +1000 and -300 plus USD +50
    // give {TRY: 700, USD: 50}.
    val bals = repo.dao.entriesAsc(p.id).groupBy { it.currency }.mapValues { (_, l) -> l.sumOf(Ledger::signed) }
    // When Contact.mobile returns null, the reminder falls back to SMS on the raw p.phone,
    // whatever the channel.
    val mobile = Contact.mobile(p.phone)
    // The TRY total is passed as the amount (0 when there are no TRY entries) and the other
    // currencies go as the totals map. Only the exact string "SMS" forces SMS; any other channel
    // uses WhatsApp when a mobile number exists.
    if (channel == "SMS" || mobile == null) smsReminder(ctx, p, biz, bals["TRY"] ?: 0L, personal, bals - "TRY", link)
    else whatsappReminder(ctx, mobile, biz, p, bals["TRY"] ?: 0L, personal, bals - "TRY", link)
}

/**
 * Title text for the party delete confirmation.
 */
@Composable
private fun deletePartyText(p: PartyE) = androidx.compose.material3.Text(
    p.name + " silinsin mi?",
)

/**
 * Builds the delete warning. A zero t is left out, but zero values in bals are still listed, each
 * as an absolute amount. Example: t = 0 with empty bals gives the short message; t = -1500 with
 * {EUR: 200} lists two amounts joined by a comma.
 */
@Composable
private fun balanceSummaryText(t: Long, bals: Map<String, Long>) {
    val allParts = buildList {
        if (t != 0L) add(money(abs(t)))
        bals.forEach { (code, v) -> add(DefterCurrency.format(abs(v), code)) }
    }
    androidx.compose.material3.Text(
        if (allParts.isEmpty()) "Ki\u015fi defterden kalkar."
        else "Bakiyesi " + allParts.joinToString(", ") +
            " olan ki\u015fi ve b\u00fct\u00fcn kay\u0131tlar\u0131 defterden kalkar.",
    )
}

/**
 * Hides the dialog before launching the delete, and passes onBack to partyScreenDelete.
 */
@Composable
private fun deletePartyButton(scope: CoroutineScope, repo: Repo, p: PartyE, onBack: () -> Unit, show: MutableState<Boolean>) = androidx.compose.material3.TextButton(
    onClick = {
        show.value = false
        scope.launch { partyScreenDelete(repo, p, onBack) }
    }
) { PartyScreenSingletons.`lambda$622948428`(this) }

/**
 * Cancelling only hides the dialog; nothing is deleted.
 */
@Composable
private fun cancelDeleteButton(show: MutableState<Boolean>) = androidx.compose.material3.TextButton(
    onClick = { show.value = false }
) { PartyScreenSingletons.`lambda$-1944873906`(this) }

/**
 * Creates or edits one entry. Every field is kept in a remember without keys, so it is filled from
 * entry or defaults once; new arguments while the dialog stays composed do not reset the fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EntryDialog(
    partyId: String,
    type: String,
    entry: EntryE?,
    paid: Boolean,
    isSimple: Boolean,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // This local state shadows the type parameter and only takes its first value from it.
    val type = remember { mutableStateOf(type) }
    // The amount is held as text; an existing entry's kuruş value is formatted back into that text
    // with Money.format.
    val amount = remember { mutableStateOf(entry?.let { Money.format(it.amountKurus, false) } ?: "") }
    val note = remember { mutableStateOf(entry?.note ?: "") }
    // New entries default to today in ZONE.
    val date = remember { mutableStateOf(entry?.let { localDate(it.dateMillis) } ?: java.time.LocalDate.now(
        ZONE
    )) }
    // A null due value means no due date.
    val due = remember { mutableStateOf(entry?.dueMillis?.let { localDate(it) }) }
    val currency = remember { mutableStateOf(entry?.currency ?: "TRY") }
    val instPlan = remember { mutableStateOf(false) }
    val instCount = remember { mutableStateOf("3") }
    // The first installment defaults to one month after today, not after the chosen entry date.
    val instFirst = remember { mutableStateOf(java.time.LocalDate.now(ZONE).plusMonths(1)) }
    // Names the date field whose picker is open: "tarih" for the entry date, "ilk" for the first
    // installment, and any other value for the due date. Null means no picker.
    val datePickField = remember { mutableStateOf<String?>(null) }
    val showConfirm = remember { mutableStateOf(false) }
    // Parsed again on each recomposition; it is null when the text is not a valid amount.
    val kurus = Money.parse(amount.value)
    val willGive = type.value == "GAVE"
    // Only a GAVE entry that is not paid counts toward the balance, and only a new one of those
    // offers an installment split.
    val creditsBalance = willGive && !paid
    val needSplit = entry == null && creditsBalance
    // Empty or non-numeric count text gives null, which makes the split invalid when the plan is
    // on. Example: count 5 with an amount of 3 kuruş is invalid because 3 < 5.
    val nCount = instCount.value.toIntOrNull()
    // Installments need a count of 2..60, no more than the amount in kuruş, and a first date not before the entry date.
    val splitInvalid = instPlan.value && (
            nCount == null || nCount < 2 || nCount >= 61 || (kurus ?: 0L) < nCount || instFirst.value < date.value)
    // A single due date may not lie before the entry date.
    val dueError = creditsBalance && !instPlan.value && due.value != null && due.value!! < date.value
    // Simple mode only names the direction; otherwise paid changes the wording on both sides.
    val label = if (isSimple) {
        if (willGive) "Verdim" else "Aldım"
    } else {
        if (willGive) {
            if (paid) "Ödedim" else "Verdim (veresiye)"
        } else {
            if (paid) "Aldım (mal)" else "Aldım (ödeme)"
        }
    }

    // The validation flags and all field states go to the submit button, which works from these
    // values.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            EntryDialogSubmitButton(
                scope, context, partyId, kurus, nCount, entry, onClose, dueError, splitInvalid,
                instPlan, instFirst, note, date, currency, type, due
            )
        },
        dismissButton = { EntryDeleteRow(entry, scope, context, onClose, showConfirm) },
        title = { EntryDialogTitle(entry, label, willGive) },
        text = {
            EntryDialogContent(
                entry, kurus, dueError, needSplit, splitInvalid, nCount, willGive, type, paid, currency,
                amount, instPlan, note, isSimple, creditsBalance, datePickField, date, due, instCount, instFirst
            )
        }
    )

    // The second dialog is shown only while showConfirm is true and closes by clearing it.
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            confirmButton = { EntryPlanDeleteButton(scope, entry, context, onClose, showConfirm) },
            dismissButton = { EntryCancelButton(showConfirm) },
            title = PartyScreenSingletons.`lambda$288798653`,
            text = { EntryPlanWarning(entry) }
        )
    }

    // Each field opens the picker on its current value; a due picker with no due date starts 30
    // days after the entry date.
    datePickField.value?.let { field ->
        val initial = when (field) {
            "tarih" -> date.value
            "ilk" -> instFirst.value
            else -> due.value ?: date.value.plusDays(30)
        }
        // Epoch day times 86,400,000 gives UTC midnight in millis, which is the format DatePicker
        // uses. Example: epoch day 1 gives 86,400,000.
        val dps = rememberDatePickerState(
            initialSelectedDateMillis = initial.toEpochDay() * 86_400_000L
        )

        DatePickerDialog(
            onDismissRequest = { datePickField.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        dps.selectedDateMillis?.let {
                            // Integer division turns the picked UTC-midnight millis back into the
                            // same epoch day. If nothing is selected the field keeps its value,
                            // but the picker still closes.
                            val picked = java.time.LocalDate.ofEpochDay(it / 86_400_000L)
                            when (field) {
                                "tarih" -> date.value = picked
                                "ilk" -> instFirst.value = picked
                                else -> due.value = picked
                            }
                        }
                        datePickField.value = null
                    }
                ) { PartyScreenSingletons.`lambda$-507673863`(this) }
            },
            dismissButton = { TextButton(onClick = { datePickField.value = null }) { PartyScreenSingletons.`lambda$-384392197`(this) } },
            content = { DatePicker(state = dps) }
        )
    }
}

/**
 * Reads the shared busy flag that guards the header's link buttons.
 */
internal fun partyScreenLoading(state: MutableState<Boolean>) = state.value

/**
 * Writes the busy flag that partyScreenLoading reads; true shows the header spinner and disables
 * the guarded buttons.
 */
internal fun setPartyScreenBusy(busy: MutableState<Boolean>, value: Boolean) {
    busy.value = value
}
