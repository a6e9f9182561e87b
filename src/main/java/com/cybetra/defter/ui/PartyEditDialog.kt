/*
 * Shows a dialog that adds a party when partyId is null and edits one otherwise. Four remembered
 * states hold kind, name, phone and note, seeded from the arguments. Confirming launches
 * savePartyAndNotify with those states in this composition's coroutine scope. Confirm stays
 * disabled while the name is blank, and the kind chips appear only when the session's business is
 * not personal.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Kişi ekleme/düzenleme: ad, telefon, not ve (işletmede) tür; partyId null ise yeni kişi. */
@Composable
fun PartyEditDialog(
    partyId: String?,
    kind: String,
    currentName: String,
    currentPhone: String,
    currentNote: String,
    onDismiss: () -> Unit,
    onResult: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reads the session's current value rather than collecting it. A later change to the session
    // does not by itself recompose the dialog.
    val personal = context.repo.session.state.value?.business.isPersonal()
    // remember has no keys, so each state takes its argument only on first composition. New
    // arguments passed while the dialog stays shown do not overwrite what was typed.
    val kState = remember { mutableStateOf(kind) }
    val nameState = remember { mutableStateOf(currentName) }
    val phoneState = remember { mutableStateOf(currentPhone) }
    val noteState = remember { mutableStateOf(currentNote) }
    // The state objects themselves, not their values, go to savePartyAndNotify, so the save sees
    // the fields as they are when it runs. rememberCoroutineScope is cancelled when the dialog
    // leaves composition, which stops an unfinished save.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { scope.launch { savePartyAndNotify(onResult, context, partyId, kState, nameState, phoneState, noteState) } },
                enabled = nameState.value.isNotBlank(),
                content = PartyScreenSingletons.`lambda$783752497`,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Vazgeç") } },
        title = { Text(if (partyId == null) "Yeni kişi" else "Kişiyi düzenle") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(nameState.value, { nameState.value = it }, label = { Text("Ad") }, singleLine = true)
                OutlinedTextField(
                    phoneState.value, { phoneState.value = it }, label = { Text("Telefon") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                // The note field is not singleLine, so it accepts several lines.
                OutlinedTextField(noteState.value, { noteState.value = it }, label = { Text("Not") })
                // For a personal business the chips are hidden and kState keeps the kind that was
                // passed in.
                if (!personal) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two chips act as one choice: tapping a chip sets kState to its code. A
                    // kind other than these two codes leaves neither chip selected.
                    FilterChip(kState.value == "MUSTERI", { kState.value = "MUSTERI" }, { Text("Müşteri") })
                    FilterChip(kState.value == "TEDARIKCI", { kState.value = "TEDARIKCI" }, { Text("Tedarikçi") })
                }
            }
        },
    )
}
