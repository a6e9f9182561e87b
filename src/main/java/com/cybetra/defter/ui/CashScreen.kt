package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnolia.shared.domain.Money
import com.cybetra.defter.data.CashE
import com.cybetra.defter.data.Ledger
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

private val monthFmt = DateTimeFormatter.ofPattern("LLLL yyyy", Locale.forLanguageTag("tr"))

/** Kasa (kişisel işletmede Harcamalar): ay ay gelir/gider, özet ve kayıtlar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CashScreen(onOpenSettings: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val session by repo.session.state.collectAsStateWithLifecycle()
    val personal = session?.business.isPersonal()
    val cash by remember { repo.dao.liveCash() }.collectAsStateWithLifecycle(emptyList())
    var month by remember { mutableStateOf(Ledger.month(System.currentTimeMillis())) }
    // Edit: (type, row); add: the type of the new row.
    val editing = remember { mutableStateOf<Pair<String, CashE>?>(null) }
    var adding by remember { mutableStateOf<String?>(null) }
    val (from, to) = Ledger.monthRange(month)
    val items = remember(cash, month) { cash.filter { it.dateMillis in from until to } }
    val sum = remember(cash, month) { Ledger.cash(cash, from, to) }
    val s = ComposableSingletons.CashScreen

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (personal) "Harcamalar" else "Kasa") },
                actions = { IconButton(onClick = onOpenSettings, content = s.settingsIcon) },
            )
        },
    ) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { month = month.minusMonths(1) }, content = s.previousMonthIcon)
                    Text(monthFmt.format(month), Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.SemiBold)
                    IconButton(onClick = { month = month.plusMonths(1) }, content = s.nextMonthIcon)
                }
            }
            item {
                SectionCard {
                    CashSumLine("Gelir", "+" + money(sum.inKurus), Green)
                    for ((c, v) in sum.byCategoryIn) CashCategoryLine(c, v)
                    CashSumLine("Gider", "−" + money(sum.outKurus), Red)
                    for ((c, v) in sum.byCategoryOut) CashCategoryLine(c, v)
                    CashSumLine("Net", money(sum.net), if (sum.net < 0) Red else Navy)
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { adding = "GIRIS" }, Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = Green)) { Text("+ Gelir") }
                    Button(onClick = { adding = "CIKIS" }, Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = Red)) { Text("− Gider") }
                }
            }
            if (items.isEmpty()) item {
                Text("Bu ay kayıt yok.", Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            items(
                items.size,
                key = CashListItemKey({ (it as CashE).id }, items),
                contentType = CashListItemContentType(CashListDefaultContentType, items),
            ) { i ->
                val k = items[i]
                Card(
                    onClick = remember(k) { CashScreenEditAction(k, editing) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                ) { CashEntryCardContent(k.type == "GIRIS", k) }
            }
        }
    }

    editing.value?.let { (t, k) -> CashDialog(t, k) { editing.value = null } }
    adding?.let { t -> CashDialog(t, null) { adding = null } }
}

/** A summary line: label on the left, the amount in its colour on the right (also on the reports screen). */
@Composable
internal fun CashSumLine(label: String, value: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        Text(value, color = color, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun CashCategoryLine(category: String, kurus: Long) {
    Text("$category: ${money(kurus)}", Modifier.padding(start = 12.dp),
        style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** Kasa kaydı ekleme/düzenleme; [item] null ise yeni kayıt. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CashDialog(type: String, item: CashE?, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val s = ComposableSingletons.CashScreen
    val t = remember { mutableStateOf(type) }
    val amount = remember { mutableStateOf(item?.let { Money.format(it.amountKurus, false) } ?: "") }
    val category = remember { mutableStateOf(item?.category ?: "") }
    val note = remember { mutableStateOf(item?.note ?: "") }
    val date = remember { mutableStateOf(item?.let { localDate(it.dateMillis) } ?: LocalDate.now(ZONE)) }
    var picking by remember { mutableStateOf(false) }
    // Null when the text does not parse, and saving stays disabled.
    val kurus = Money.parse(amount.value)

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                onClick = { scope.launch { cashDialogSave(context, item, kurus, onClose, t, category, note, date) } },
                enabled = kurus != null && kurus > 0,
                content = s.saveButtonText,
            )
        },
        dismissButton = {
            Row {
                if (item != null) TextButton(onClick = { scope.launch { cashDialogDelete(context, item, onClose) } }, content = s.deleteButtonText)
                TextButton(onClick = onClose, content = s.cancelButtonText)
            }
        },
        title = { Text(if (item == null) "Yeni kayıt" else "Kaydı düzenle") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(selected = t.value == "GIRIS", onClick = { t.value = "GIRIS" }, label = s.incomeLabel)
                    FilterChip(selected = t.value == "CIKIS", onClick = { t.value = "CIKIS" }, label = { Text("Gider") })
                }
                OutlinedTextField(amount.value, { amount.value = it }, label = s.amountLabel, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                OutlinedTextField(category.value, { category.value = it }, label = s.categoryLabel, singleLine = true)
                OutlinedTextField(note.value, { note.value = it }, label = s.descriptionLabel)
                OutlinedButton(onClick = { picking = true }) {
                    s.eventIcon()
                    Spacer(Modifier.width(6.dp))
                    Text(day(epochOf(date.value)))
                }
            }
        },
    )

    if (picking) {
        // DatePicker works in UTC-midnight millis; epoch day × one day's millis keeps the date.
        val dps = rememberDatePickerState(initialSelectedDateMillis = date.value.toEpochDay() * 86_400_000L)
        DatePickerDialog(
            onDismissRequest = { picking = false },
            confirmButton = {
                TextButton(onClick = {
                    dps.selectedDateMillis?.let { date.value = LocalDate.ofEpochDay(it / 86_400_000L) }
                    picking = false
                }, content = s.okButtonText)
            },
            dismissButton = { TextButton(onClick = { picking = false }, content = s.dialogCancelText) },
            content = { DatePicker(state = dps) },
        )
    }
}
