package com.cybetra.defter.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.cybetra.defter.data.EntryE
import com.alnolia.shared.domain.Money
import java.time.LocalDate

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

    // This shadows the parameter, which only seeds the first value. The remember call has no keys,
    // so a later change to the passed type is ignored while the dialog stays shown.
    val type = remember { mutableStateOf(type) }
    val amount = remember { mutableStateOf(entry?.let { Money.format(it.amountKurus, false) } ?: "") }
    val note = remember { mutableStateOf(entry?.note ?: "") }
    val date = remember { mutableStateOf(entry?.let { localDate(it.dateMillis) } ?: java.time.LocalDate.now(
        ZONE
    )) }
    val due = remember { mutableStateOf(entry?.dueMillis?.let { localDate(it) }) }
    val currency = remember { mutableStateOf(entry?.currency ?: "TRY") }
    val instAmount = remember { mutableStateOf(false) }
    val instCount = remember { mutableStateOf("3") }
    // The first installment defaults to one month after today.
    val instFirst = remember { mutableStateOf(java.time.LocalDate.now(ZONE).plusMonths(1)) }
    val datePickField = remember { mutableStateOf<String?>(null) }
    val showConfirm = remember { mutableStateOf(false) }
    // This is null when the text does not parse, and the split check then treats the amount as
    // zero.
    val kurus = Money.parse(amount.value)
    val willGive = type.value == "GAVE"
    val creditsBalance = willGive && !paid
    // The installment split is offered only when creating a new entry that gives credit.
    val needSplit = entry == null && creditsBalance
    val nCount = instCount.value.toIntOrNull()
    // Installments need a count of 2..60, no more than the amount in kuruş, and a first date not before the entry date.
    val splitInvalid = instAmount.value && (
            nCount == null || nCount < 2 || nCount >= 61 || (kurus ?: 0L) < nCount || instFirst.value < date.value)
    // A single due date may not lie before the entry date.
    val dueError = creditsBalance && !instAmount.value && due.value != null && due.value!! < date.value
    val label = if (isSimple) {
        if (willGive) "Verdim" else "Aldım"
    } else {
        if (willGive) {
            if (paid) "Ödedim" else "Verdim (veresiye)"
        } else {
            if (paid) "Aldım (mal)" else "Aldım (ödeme)"
        }
    }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            EntryDialogConfirmButton(
                scope, context, partyId, kurus, nCount, entry, onClose, dueError, splitInvalid,
                instAmount, instFirst, note, date, currency, type, due
            )
        },
        dismissButton = { EntryDialogDismissButton(entry, scope, context, onClose, showConfirm) },
        title = { EntryDialogTitle(entry, label, willGive) },
        text = {
            EntryDialogContent(
                entry, kurus, dueError, needSplit, splitInvalid, nCount, willGive, type, paid, currency,
                amount, instAmount, note, isSimple, creditsBalance, datePickField, date, due, instCount, instFirst
            )
        }
    )

    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            confirmButton = { ConfirmDialogConfirmButton(scope, entry, context, onClose, showConfirm) },
            dismissButton = { ConfirmDialogDismissButton(showConfirm) },
            title = { ConfirmDialogTitle() },
            text = { ConfirmDialogText(entry) }
        )
    }

    // The key selects the target: "tarih" is the entry date, "ilk" is the first installment, and
    // any other value is the due date.
    datePickField.value?.let { field ->
        val initial = when (field) {
            "tarih" -> date.value
            "ilk" -> instFirst.value
            else -> due.value ?: date.value.plusDays(30)
        }
        // DatePicker works in UTC-midnight millis, so epoch day × 86,400,000 gives a value that
        // maps back to the same calendar date. For example, epoch day 2 becomes 172,800,000.
        val dps = rememberDatePickerState(
            initialSelectedDateMillis = initial.toEpochDay() * 86_400_000L
        )

        DatePickerDialog(
            onDismissRequest = { datePickField.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        dps.selectedDateMillis?.let {
                            // Integer division by one day's millis undoes the conversion above, so
                            // the picked date is not shifted by the device time zone.
                            val picked = java.time.LocalDate.ofEpochDay(it / 86_400_000L)
                            when (field) {
                                "tarih" -> date.value = picked
                                "ilk" -> instFirst.value = picked
                                else -> due.value = picked
                            }
                        }
                        datePickField.value = null
                    }
                ) { DatePickConfirmLabel() }
            },
            dismissButton = { TextButton(onClick = { datePickField.value = null }) { DatePickDismissLabel() } },
            content = { DatePicker(state = dps) }
        )
    }
}
