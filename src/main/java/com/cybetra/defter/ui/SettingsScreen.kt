/*
 * Builds the settings screen as a scrolling column of cards: business and reminder details saved
 * together, the PIN and biometric lock, Excel, backup status, account actions, and legal and
 * update links. Form fields are local state seeded from the stored session. Long-running actions
 * set a busy flag and then launch a suspend helper on the screen's coroutine scope, passing the
 * state holders it needs. Three dialogs sit outside the Scaffold and are driven by local flags.
 * PasswordDialog has a change mode and an e-mail code reset mode, and DeleteAccountDialog can hand
 * off to the reset mode.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.Secure
import kotlinx.coroutines.launch

/** Ayarlar: işletme bilgisi, hatırlatma, kilit, Excel, yedek, hesap. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onOpenCybetra: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    // state can be null, in which case biz below is null and every seeded field starts empty or at
    // its default.
    val state by repo.session.state.collectAsStateWithLifecycle()
    // The count of records not yet sent, shown in the backup card; it is 0 until the flow first
    // emits.
    val pending by remember { repo.dao.pendingCount() }.collectAsStateWithLifecycle(0)
    val biz = state?.business

    // The fields start from the stored business and are sent as a whole by Kaydet.
    val personal = remember { mutableStateOf(biz.isPersonal()) }
    // remember has no key, so these values come from the first composition only; a session that
    // arrives later does not refill them.
    val name = remember { mutableStateOf(biz?.name.orEmpty()) }
    val phone = remember { mutableStateOf(biz?.phone.orEmpty()) }
    val address = remember { mutableStateOf(biz?.address.orEmpty()) }
    // A missing or blank stored text falls back to the default reminder for the stored personal
    // flag, not for the chip the user selects.
    val template = remember { mutableStateOf(biz?.reminderText?.ifBlank { null } ?: Contact.defaultReminder(biz.isPersonal())) }
    // Held as text so the field can be empty while editing; saveSettings receives the raw holder
    // and not a parsed number.
    val days = remember { mutableStateOf(repo.session.reminderDays.toString()) }
    // Each of these three flags disables its own button while the helper it was passed to is
    // running.
    val busy = remember { mutableStateOf(false) }
    val syncing = remember { mutableStateOf(false) }
    val checking = remember { mutableStateOf(false) }
    // Lock state is read from Secure once and is then kept in step by the handlers below, not by
    // observing storage.
    var hasPin by remember { mutableStateOf(Secure.hasPin(context)) }
    var finger by remember { mutableStateOf(Secure.biometricOn(context)) }
    var pinSetup by remember { mutableStateOf(false) }
    // null: closed; false: change with the current password; true: reset by e-mail code.
    var passwordDialog by remember { mutableStateOf<Boolean?>(null) }
    // Shows DeleteAccountDialog while true; the dialog's close and forgot callbacks set it back to
    // false.
    var deleteDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { SettingsLabel() },
                navigationIcon = { IconButton(onClick = onBack) { BackIcon() } },
            )
        },
    ) { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            SectionCard {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two chips are exclusive, since each sets personal; that flag switches
                    // the name label and hides the address field.
                    FilterChip(selected = !personal.value, onClick = { personal.value = false }, label = { ShopBusinessLabel() })
                    FilterChip(selected = personal.value, onClick = { personal.value = true }, label = { PersonalLabel() })
                }
                OutlinedTextField(
                    name.value, { name.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(if (personal.value) "Adınız" else "İşletme adı") },
                )
                OutlinedTextField(
                    phone.value, { phone.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { PhoneLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                // Hiding the field keeps address.value, so whatever was typed is still passed to
                // saveSettings.
                if (!personal.value) {
                    OutlinedTextField(address.value, { address.value = it }, Modifier.fillMaxWidth(), label = { AddressLabel() })
                }
                OutlinedTextField(template.value, { template.value = it }, Modifier.fillMaxWidth(), minLines = 3, label = { ReminderMessageLabel() })
                // Tells the user which placeholders the reminder text may contain.
                Text("{ad} {bakiye} {isletme} {tarih} {link} yerine kişinin bilgisi yazılır.", style = MaterialTheme.typography.bodySmall)
                // Only digits are kept, at most three, so the value is empty or 0 to 999; typing
                // "12a4" leaves "124".
                OutlinedTextField(
                    days.value, { days.value = it.filter(Char::isDigit).take(3) }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { UnpaidDaysLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // busy disables the button at once and is handed to saveSettings along with every
                // field holder.
                Button(
                    onClick = {
                        busy.value = true
                        scope.launch { saveSettings(repo, context, days, name, phone, address, template, personal, busy) }
                    },
                    enabled = !busy.value,
                ) { SaveLabel() }
            }

            SectionCard {
                Text("Kilit", fontWeight = FontWeight.SemiBold)
                // The biometric switch is offered only when a PIN exists and biometricAvailable
                // reports support on this device.
                if (hasPin) {
                    if (biometricAvailable(context)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Parmak izi / yüz ile de açılsın", Modifier.weight(1f))
                            // Writes the choice to Secure first and then mirrors it locally, so
                            // the switch shows it without rereading storage.
                            Switch(checked = finger, onCheckedChange = { Secure.setBiometric(context, it); finger = it })
                        }
                    }
                    // Clearing the PIN also clears finger locally; if a PIN is set again, the
                    // switch state comes from the PIN dialog's success callback.
                    OutlinedButton(onClick = { Secure.setPin(context, null); hasPin = false; finger = false }) { UnlockLabel() }
                } else {
                    Text("Uygulama PIN ile açılsın.", style = MaterialTheme.typography.bodySmall)
                    // This only opens the setup dialog; hasPin becomes true in that dialog's
                    // success callback.
                    Button(onClick = { pinSetup = true }) { Text("PIN belirle") }
                }
            }

            ExcelCard()

            SectionCard {
                Text("Yedek", fontWeight = FontWeight.SemiBold)
                // A pending count of 0 reads as fully backed up; any other count is shown as
                // waiting.
                Text(if (pending == 0) "Bütün kayıtlar yedekli." else "$pending kayıt gönderilmeyi bekliyor.")
                // A lastSync that is null or 0 shows no backup time line.
                state?.lastSync?.takeIf { it > 0 }?.let {
                    Text("Son yedek: ${dateTime(it)}", style = MaterialTheme.typography.bodySmall)
                }
                // syncing is set before the launch and passed to syncRecords, keeping the button
                // disabled meanwhile.
                Button(
                    onClick = { syncing.value = true; scope.launch { syncRecords(repo, context, syncing) } },
                    enabled = !syncing.value,
                ) { Text("Şimdi yedekle") }
            }

            OutlinedButton(onClick = onOpenCybetra, Modifier.fillMaxWidth()) { SwitchToCybetraLabel() }

            SectionCard {
                Text("Hesap", fontWeight = FontWeight.SemiBold)
                // The e-mail line appears only when the account has one.
                repo.accountEmail()?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                // false opens PasswordDialog in change mode, where the current password is asked
                // for.
                TextButton(onClick = { passwordDialog = false }) { ChangePasswordLabel() }
                // logoutWithWarning runs on the screen scope, so the tap does not block the UI
                // thread.
                TextButton(onClick = { scope.launch { logoutWithWarning(repo, context) } }) { LogoutLabel() }
                // Only opens the confirmation dialog; nothing is deleted here.
                TextButton(onClick = { deleteDialog = true }) { DeleteAccountLabel() }
            }

            SectionCard {
                TextButton(onClick = { openUrl(context, TERMS_URL) }) { TermsLabel() }
                TextButton(onClick = { openUrl(context, PRIVACY_URL) }) { PrivacyLabel() }
                // checking disables the button and is passed to checkForUpdate alongside the repo
                // and context.
                TextButton(
                    onClick = { checking.value = true; scope.launch { checkForUpdate(repo, context, checking) } },
                    enabled = !checking.value,
                ) { UpdateLabel() }
                // The shared text embeds DEFTER_URL, and Contact.shareText hands it to the system
                // share flow.
                TextButton(onClick = {
                    Contact.shareText(context, "Alacak ve borçlarımı Defter ile tutuyorum, sen de dene: $DEFTER_URL")
                }) { ReferLabel() }
            }
        }
    }

    // The dialogs are composed after the Scaffold, so they draw over it; each one closes by
    // resetting its own flag.
    if (pinSetup) {
        // On success the dialog closes, hasPin becomes true and finger is reread from Secure
        // rather than assumed.
        PinSetupDialog({ pinSetup = false; hasPin = true; finger = Secure.biometricOn(context) }, { pinSetup = false })
    }
    // The Boolean becomes the dialog's forgot flag; every close sets passwordDialog back to null.
    passwordDialog?.let { forgot -> PasswordDialog(forgot) { passwordDialog = null } }
    if (deleteDialog) {
        // Forgot password swaps the delete dialog for PasswordDialog in reset mode.
        DeleteAccountDialog(onForgot = { deleteDialog = false; passwordDialog = true }) { deleteDialog = false }
    }
}

/** Şifre değiştirme; "Mevcut şifremi unuttum" ile e-postadaki kodla yenileme. */
@Composable
private fun PasswordDialog(forgot: Boolean, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // An account without an e-mail yields an empty string, which is what the reset submit helpers
    // receive.
    val email = context.repo.accountEmail().orEmpty()
    // Seeded from forgot once; the dialog can only move from change to reset, never back.
    var reset by remember { mutableStateOf(forgot) }
    val current = remember { mutableStateOf("") }
    val next = remember { mutableStateOf("") }
    // again is read only inside this dialog, so it is a plain var; the other fields are holders
    // because submit helpers receive them.
    var again by remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // Null until the reset start request stores an id; the confirm button stays disabled in reset
    // mode until then.
    val resetId = remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    // Runs a suspend step with busy set and the error cleared. An ApiFailure shows its message,
    // and busy is reset in every case.
    fun run(block: suspend () -> Unit) {
        busy = true; error = null
        scope.launch {
            try { block() } catch (e: ApiFailure) { error = e.message } finally { busy = false }
        }
    }
    // Switching to reset asks the server for a code once.
    LaunchedEffect(reset) {
        // The effect reruns when reset changes. When forgot is true it fires on first composition,
        // and the resetId check avoids a second request once an id is held.
        if (reset && resetId.value == null) run { resetStartSubmit(context, email, resetId, info, code) }
    }

    // Confirm needs no running step, a new password of at least 8 characters typed the same twice,
    // and either a reset id plus a code or a current password. A 7-character new password, or two
    // entries that differ, keeps it disabled.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(if (reset) "Şifre yenile" else "Şifre değiştir") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (reset) {
                    // info is handed to resetStartSubmit and shown only when it holds text.
                    if (info.value.isNotEmpty()) Text(info.value, style = MaterialTheme.typography.bodySmall)
                    // Only digits are kept, at most six.
                    OutlinedTextField(
                        code.value, { code.value = it.filter(Char::isDigit).take(6) }, singleLine = true,
                        label = { EmailCodeLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                } else {
                    OutlinedTextField(
                        current.value, { current.value = it }, singleLine = true, label = { CurrentPasswordLabel() },
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    // Switching to reset triggers the LaunchedEffect above, which asks for the
                    // e-mail code.
                    TextButton(onClick = { reset = true }) { ForgotCurrentPasswordLabel() }
                }
                OutlinedTextField(
                    next.value, { next.value = it }, singleLine = true, label = { NewPasswordLabel() },
                    visualTransformation = PasswordVisualTransformation(),
                )
                // Marked as an error only after something is typed and it differs from the new
                // password.
                OutlinedTextField(
                    again, { again = it }, singleLine = true, label = { NewPasswordRepeatLabel() },
                    visualTransformation = PasswordVisualTransformation(), isError = again.isNotEmpty() && again != next.value,
                )
                error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !busy && next.value.length >= 8 && next.value == again &&
                    (if (reset) resetId.value != null && code.value.isNotBlank() else current.value.isNotEmpty()),
                onClick = {
                    run {
                        // Reset finishes with the id, code and new password; change mode sends the
                        // current and new passwords. Both helpers get onClose.
                        if (reset) resetFinishSubmit(context, email, onClose, resetId, code, next)
                        else changePasswordSubmit(context, onClose, current, next)
                    }
                },
            ) { SaveLabel() }
        },
        dismissButton = { TextButton(onClick = onClose) { CancelLabel() } },
    )
}

/** Hesap silme onayı: şifre sorulur; sunucuda silinince telefondaki veri de silinir. */
@Composable
private fun DeleteAccountDialog(onForgot: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Confirm needs a non-empty password and no running request. It sets busy, clears the error
    // and launches deleteAccountSubmit with onClose and the password, error and busy holders.
    AlertDialog(
        onDismissRequest = onClose,
        title = { DeleteAccountQuestion() },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "Hesabınız, kişileriniz ve bütün kayıtlarınız sunucudan ve bu telefondan silinir. Bu işlem geri alınamaz.",
                    style = MaterialTheme.typography.bodySmall,
                )
                OutlinedTextField(
                    password.value, { password.value = it }, singleLine = true, label = { YourPasswordLabel() },
                    visualTransformation = PasswordVisualTransformation(),
                )
                // onForgot is the caller's handoff to the reset flow; here it closes this dialog
                // and opens PasswordDialog in reset mode.
                TextButton(onClick = onForgot) { ForgotPasswordLabel() }
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !busy.value && password.value.isNotEmpty(),
                onClick = {
                    busy.value = true; error.value = null
                    scope.launch { deleteAccountSubmit(context, onClose, password, error, busy) }
                },
            ) { DeleteAccountLabel() }
        },
        dismissButton = { TextButton(onClick = onClose) { CancelLabel() } },
    )
}
