/*
 * Builds the reports screen from live repository flows. Party rows feed the lira totals and the
 * overdue and due-soon lists, while raw parties and entries feed a six-month summary; one
 * timestamp, taken when rows change, is shared by these computations. Foreign currency and gold
 * balances get editable lira rates whose text lives in a state map, and each parsed rate gives a
 * live lira estimate. The refresh button hands the rate, info, text and busy holders to
 * refreshCurrencyRates. fmtRate turns a stored rate into the comma-decimal text these fields show:
 * 32.5 formats as "32.5000", loses its trailing zeros to become "32,5", and 40.0 ends as "40"
 * because the dot is trimmed after the zeros.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnolia.shared.defter.DefterCurrency
import com.cybetra.defter.data.Ledger
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

/**
 * LLLL is the standalone month form, so Turkish month names appear in the nominative beside a
 * four-digit year.
 */
private val reportMonthFmt = DateTimeFormatter.ofPattern("LLLL yyyy", Locale.forLanguageTag("tr"))

/** Raporlar: toplamlar, vadesi geçen ve yaklaşanlar, aylık akış, döviz/altın ve kurlar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(onOpenParty: (String) -> Unit, onOpenReminders: () -> Unit, onOpenSettings: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    val session by repo.session.state.collectAsStateWithLifecycle()
    val rows by remember { repo.parties() }.collectAsStateWithLifecycle(emptyList())
    // This flow and the entries flow below feed only Ledger.monthly; the party rows above feed the
    // totals and the lists.
    val parties by remember { repo.dao.liveParties() }.collectAsStateWithLifecycle(emptyList())
    val entries by remember { repo.dao.liveEntries() }.collectAsStateWithLifecycle(emptyList())
    val personal = session?.business.isPersonal()
    // now changes only when rows emits, so the totals, the 30-day list and the monthly range all
    // use the same instant until the data changes.
    val now = remember(rows) { System.currentTimeMillis() }
    val totals = remember(rows) { Ledger.totals(rows, now) }
    // 6 is the number of months summarised, matching the "Son 6 ay" heading below.
    val monthly = remember(parties, entries, personal) { Ledger.monthly(parties, entries, 6, personal, now) }
    // Read from the session once on first composition; later values arrive only through this
    // holder when refreshCurrencyRates writes to it.
    val rates = remember { mutableStateOf(repo.session.rates) }
    // A blank stored note becomes null, so the note line at the bottom of the currency card is
    // skipped.
    val info = remember { mutableStateOf<String?>(repo.session.ratesInfo.ifBlank { null }) }
    // Editable rate texts, per currency; a refresh overwrites all but the gold ones.
    val texts = remember { mutableStateMapOf<String, String>().apply { rates.value.forEach { (c, v) -> put(c, fmtRate(v)) } } }
    val busy = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ReportsScreenSingletons.raporlarTitle,
                actions = { IconButton(onClick = onOpenSettings, content = ReportsScreenSingletons.settingsIcon) },
            )
        },
    ) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // With no rows, only the info text is added; returning from the builder skips every
            // section below.
            if (rows.isEmpty()) {
                item(content = ReportsScreenSingletons.defterInfoText)
                return@LazyColumn
            }
            item {
                SectionCard {
                    CashSumLine("Alacaklarım (${totals.receivableCount} kişi)", money(totals.receivable), Red)
                    CashSumLine("Borçlarım (${totals.payableCount} kişi)", money(totals.payable), Green)
                    // A negative net is shown green like payables, while zero or a positive net is
                    // red like receivables.
                    CashSumLine("Net", money(totals.net), if (totals.net < 0) Green else Red)
                }
            }
            item {
                SectionCard {
                    CashSumLine("Vadesi geçen (${totals.overdueCount} kişi)", money(totals.overdueKurus), Red)
                    for (r in rows.filter { it.overdueKurus > 0 }) {
                        // A row without overdueDue shows an empty date cell; tapping the line
                        // opens that party.
                        ReportPartyLine(r.party.name, r.overdueDue?.let { day(it) }.orEmpty(), money(r.overdueKurus)) { onOpenParty(r.party.id) }
                    }
                    TextButton(onClick = onOpenReminders) { RemindersTitle() }
                }
            }
            item {
                SectionCard {
                    CashSumLine("30 gün içinde vadesi gelen (${totals.dueSoonCount} kişi)", money(totals.dueSoonKurus), Navy)
                    // The same 30-day window as Ledger.totals.
                    for (r in rows.filter { it.nextDue != null && it.nextDue <= now + 30 * 86_400_000L }) {
                        // The filter has no lower bound, so due dates already past also appear
                        // here; the filter also ensures nextDue is non-null for the !!.
                        ReportPartyLine(r.party.name, day(r.nextDue!!), money(r.nextDueKurus)) { onOpenParty(r.party.id) }
                    }
                }
            }
            item {
                SectionCard {
                    Text("Son 6 ay", fontWeight = FontWeight.SemiBold)
                    // asReversed is a reversed view, so months print in the opposite order to the
                    // list Ledger.monthly returns, without copying it.
                    for (m in monthly.asReversed()) {
                        Text(
                            "${reportMonthFmt.format(m.month)}: alacak ${money(m.gave)} · tahsilat ${money(m.got)}",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // The currency card is added only when some foreign currency or gold balance is
            // present.
            if (totals.others.isNotEmpty()) item {
                SectionCard {
                    Text("Döviz ve altın", fontWeight = FontWeight.SemiBold)
                    for ((c, v) in totals.others) {
                        // v is destructured into the receivable and payable amounts held in that
                        // currency's minor units.
                        val (rec, pay) = v
                        Text(
                            "${DefterCurrency.label(c)}: alacak ${DefterCurrency.format(rec, c)} · borç ${DefterCurrency.format(pay, c)}",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Edits go straight into the state map under the currency code, so the
                            // estimate beside the field recomputes as the user types. For example,
                            // rec 15000 and pay 5000 with the text "32,5" give 10000 × 32.5 =
                            // 325000 kuruş. Text that does not parse, such as an empty field,
                            // shows no estimate.
                            OutlinedTextField(
                                texts[c].orEmpty(), { texts[c] = it }, Modifier.weight(1f),
                                label = { Text("Kur (₺)") }, singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            )
                            // Minor units × lira rate gives kuruş (gold is 100 × quantity).
                            texts[c]?.replace(',', '.')?.toDoubleOrNull()?.let { rate ->
                                Text(" ≈ " + money(((rec - pay) * rate).roundToLong()), fontWeight = FontWeight.SemiBold)
                            }
                        }
                    }
                    // busy is set before the launch, which disables the button while a refresh is
                    // pending; the same holder goes to refreshCurrencyRates together with the
                    // rate, info and text states.
                    Button(
                        onClick = {
                            busy.value = true
                            scope.launch { refreshCurrencyRates(repo, context, rates, info, texts, busy) }
                        },
                        enabled = !busy.value,
                        content = ReportsScreenSingletons.tcmbButtonText,
                    )
                    // Shows the stored or refreshed note, when there is one, under the button in a
                    // muted color.
                    info.value?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
            }
        }
    }
}

@Composable
private fun ReportPartyLine(name: String, date: String, value: String, onClick: () -> Unit) {
    // The whole row is the tap target; the name takes the remaining width, so the date and the
    // amount sit at the right end.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(name, Modifier.weight(1f))
        Text(date, Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value)
    }
}

/** Kur metni: en çok 4 ondalık, sondaki sıfırlar atılır, ondalık virgül (32.5 → "32,5"). */
fun fmtRate(v: Double): String =
    String.format(Locale.ROOT, "%.4f", v).trimEnd('0').trimEnd('.').replace('.', ',')
