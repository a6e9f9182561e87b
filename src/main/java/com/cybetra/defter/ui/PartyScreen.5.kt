package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.cybetra.defter.data.EntryE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate

// Entry dialog buttons and the plan-delete warning text.
@Composable
private fun EntryDialogSubmitButton(
    scope: kotlinx.coroutines.CoroutineScope,
    context: Context,
    editing: String?,
    partyId: Long?,
    actorId: Int?,
    editTarget: EntryE?,
    onUpdate: () -> Unit,
    taksit: Boolean,
    editable: Boolean,
    error: MutableState<String>,
    kind: MutableState<String>,
    amount: MutableState<String>,
    date: MutableState<LocalDate>,
    paid: MutableState<LocalDate>,
    ptype: MutableState<String>,
    pnotes: MutableState<String>,
) {
    // The form states are read only when the coroutine runs, so they hold the values at tap time
    // and need not be remember keys.
    val onSubmit: () -> Unit = remember(scope, context, editing, partyId, actorId, editTarget, onUpdate) {
        {
            scope.launch {
                submitEntry(
                    context,
                    editing,
                    partyId,
                    actorId,
                    editTarget,
                    onUpdate,
                    error,
                    kind,
                    amount,
                    date,
                    paid,
                    ptype,
                    pnotes,
                )
            }
        }
    }
    // Saving stays disabled for a null or non-positive partyId, and whenever taksit or editable is
    // true.
    TextButton(
        onClick = onSubmit,
        enabled =
            partyId != null &&
                    partyId > 0L &&
                    !taksit &&
                    !editable,
    ) { Text("Kaydet") }
}

@Composable
private fun EntryDeleteRow(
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
            val onDeleteClick: () -> Unit = remember(scope, context, deleteTarget, onUpdate) {
                {
                    scope.launch {
                        deleteEntry(context, deleteTarget, onUpdate)
                    }
                }
            }
            TextButton(
                onClick = onDeleteClick,
            ) { Text(if (deleteTarget.planId != null) "Bu taksiti sil" else "Sil", color = Red) }
        }
        // A plan-wide delete is offered only for entries with a planId. It just raises the
        // confirmation flag and deletes nothing itself.
        if (deleteTarget?.planId != null) {
            val onDeletePlanClick: () -> Unit = remember {
                { confirmPlanDelete.value = true }
            }
            TextButton(onClick = onDeletePlanClick) {
                Text("Tüm plan silinsin", color = Red)
            }
        }
        TextButton(onClick = onUpdate) { Text("İptal") }
    }
}

@Composable
private fun EntryPlanWarning(deleteTarget: EntryE?) {
    // A null planCount leaves the count blank in the sentence.
    Text(
        "Bu plandaki ${deleteTarget?.planCount ?: ""} taksitin hepsi silinir. Alınan ödemeler silinmez.",
    )
}

@Composable
private fun EntryPlanDeleteButton(
    scope: CoroutineScope,
    deleteTarget: EntryE?,
    context: Context,
    onUpdate: () -> Unit,
    confirmPlanDelete: MutableState<Boolean>,
) {
    val onConfirmDelete: () -> Unit = remember(scope, deleteTarget, context, onUpdate) {
        {
            // The confirmation flag is cleared before the launch, so it closes at once whatever
            // deletePlan does.
            confirmPlanDelete.value = false
            scope.launch {
                deletePlan(deleteTarget, onUpdate, context)
            }
        }
    }
    TextButton(onClick = onConfirmDelete) { Text("Tümünü sil", color = Red) }
}

@Composable
private fun EntryCancelButton(dialogOpen: MutableState<Boolean>) {
    val onCancel: () -> Unit = remember { { dialogOpen.value = false } }
    TextButton(onClick = onCancel) { Text("İptal") }
}

// "01.07.2026" biçiminde gün.ay.yıl
fun fmtDate(d: LocalDate): String =
        "${d.dayOfMonth.toString().padStart(2, '0')}.${d.monthValue.toString().padStart(2, '0')}.${d.year}"
