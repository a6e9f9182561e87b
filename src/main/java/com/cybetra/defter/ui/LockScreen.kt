/*
 * Locks the app behind a numeric PIN, with an optional system biometric prompt, and offers a way
 * to reset a forgotten PIN. LockScreen holds the PIN text, failure count, countdown seconds and an
 * in-flight flag as Compose state, and passes those state holders to tryOpen, which runs in a
 * coroutine. A keyed effect counts the wait down once per second, and PIN entry and the open
 * button stay blocked until it reaches zero. ForgotPinDialog leads, by account password or by
 * emailed code, into PinSetupDialog, and either saving or postponing there ends in onUnlock.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.Secure
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Cihazda biyometri (parmak izi/yüz) kullanılabilir mi? */
fun biometricAvailable(context: Context): Boolean =
    BiometricManager.from(context)
        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS

/** Sistem biyometri sorgusunu başlatır. */
fun askBiometric(activity: FragmentActivity, onOk: () -> Unit) {
    // Only success is overridden. Errors, failed matches and the "PIN ile aç" negative button fall
    // to the base callback's empty handlers, so the prompt just closes and the PIN field stays as
    // the way in.
    val prompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onOk()
        },
    )
    // A negative button text is required when only biometric authenticators are allowed.
    // BIOMETRIC_WEAK matches the class that biometricAvailable checks, so the prompt asks for
    // exactly what was tested.
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle("Cybetra Defter")
        .setSubtitle("Defteri açmak için doğrulayın")
        .setNegativeButtonText("PIN ile aç")
        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        .build()
    // The callback runs on the main executor, so onOk can update Compose state directly.
    prompt.authenticate(info)
}

/** Kilit ekranı. PIN ile (ve varsa biyometri ile) açılır. */
@Composable
fun LockScreen(onUnlock: () -> Unit) {
    val context = LocalContext.current
    // Each piece of state is kept both as a holder and as a delegated var: the var is read and
    // written in this composable, and the holder is handed to tryOpen so it can update the screen
    // from its coroutine.
    val pinState = remember { mutableStateOf("") }; var pin by pinState
    val wrongCount = remember { mutableIntStateOf(0) }; var failures by wrongCount
    val waitSeconds = remember { mutableIntStateOf(0) }; var secondsLeft by waitSeconds   // kaba kuvvete karşı bekleme
    val checking = remember { mutableStateOf(false) }; var trying by checking
    val scope = rememberCoroutineScope()

    fun pinLogin() {
        // These are the same three conditions that enable the button, so the keyboard's Done
        // action cannot get around them. For example, "123" returns at once, as does any PIN
        // during a countdown or while a check is already running.
        if (pin.length < 4 || secondsLeft > 0 || trying) return
        trying = true
        // The PIN is copied before launching so edits made during the check do not change what is
        // checked.
        val entered = pin
        // Only tryOpen receives the checking holder, so it is the one place that can clear trying
        // again.
        scope.launch { tryOpen(onUnlock, context, entered, checking, wrongCount, pinState, waitSeconds) }
    }
    fun fingerLogin() {
        // The cast is needed because BiometricPrompt requires a FragmentActivity; any other host
        // silently gets no prompt.
        if (Secure.biometricOn(context) && biometricAvailable(context)) {
            val activity = context as? FragmentActivity
            if (activity != null) askBiometric(activity, onUnlock)
        }
    }

    // The Unit key runs this once, when LockScreen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        // Açılır açılmaz biyometri sorgusunu başlat (varsa ve açıksa).
        fingerLogin()
    }

    // Keyed on secondsLeft, so each decrement restarts the effect and forms the countdown: 30
    // becomes 0 after 30 restarts, and at 0 the effect does nothing. Leaving the screen cancels
    // the pending delay.
    LaunchedEffect(secondsLeft) {
        if (secondsLeft > 0) { delay(1000); secondsLeft -= 1 }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Cybetra Defter", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = pin,
            onValueChange = { if (secondsLeft == 0) pin = it.filter(Char::isDigit).take(8) },
            label = { Text("PIN") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { pinLogin() }),
        )
        Spacer(Modifier.height(12.dp))
        Button(onClick = { pinLogin() }, enabled = pin.length >= 4 && secondsLeft == 0 && !trying, modifier = Modifier.fillMaxWidth().height(50.dp)) {
            Text("Aç")
        }
        // The countdown message takes precedence over the wrong-PIN message while both would
        // apply.
        if (secondsLeft > 0) {
            Text("Çok fazla hatalı deneme. $secondsLeft sn bekleyin.", color = MaterialTheme.colorScheme.error)
        } else if (failures > 0) {
            Text("PIN hatalı", color = MaterialTheme.colorScheme.error)
        }
        // This is the same condition as fingerLogin. It is re-evaluated on each recomposition, so
        // the user can reopen a prompt they dismissed.
        if (Secure.biometricOn(context) && biometricAvailable(context)) {
            TextButton(onClick = { (context as? FragmentActivity)?.let { askBiometric(it, onUnlock) } }) { Text("Parmak izi / Yüz ile aç") }
        }
        // These flags are remembered at this position in the Column, so the dialogs survive
        // recomposition of the lock screen.
        var showForgot by remember { mutableStateOf(false) }
        var showPinSetup by remember { mutableStateOf(false) }
        // PIN unutulduğunda sıfırlama yolu.
        TextButton(onClick = { showForgot = true }) { Text("Şifremi unuttum (PIN'i sıfırla)") }
        if (showForgot) {
            // The forgot dialog is closed before setup is shown, so only one of the two dialogs is
            // ever open.
            ForgotPinDialog(onDismiss = { showForgot = false }, onDone = {
                showForgot = false
                showPinSetup = true
            })
        }

        // Yeni PIN kurdurulur. Eski PIN o ana dek durur: MainActivity kilit ekranını ancak PIN varken gösterir,
        // bu arada bir yeniden çizim diyaloğu kapatmasın. "Sonra" PIN'i kaldırır.
        if (showPinSetup) {
            // Both paths close the setup dialog before calling onUnlock.
            PinSetupDialog(onDone = { showPinSetup = false; onUnlock() }, onLater = { showPinSetup = false; Secure.setPin(context, null); onUnlock() })
        }
    }
}

/**
 * PIN'i sıfırla. İki yol:
 *  • ŞİFRE — hesap şifresi doğrulanır, PIN silinir, yeni PIN kurdurulur.
 *  • E-POSTA KODU — şifre hatırlanmıyorsa e-postaya gelen kodla hesap şifresi yenilenir,
 *    PIN silinir, yeni PIN kurdurulur.
 * İkisi de kayıtlarınıza dokunmaz, yalnız cihaz PIN'ini sıfırlar.
 */
@Composable
private fun ForgotPinDialog(onDismiss: () -> Unit, onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The email is read once per dialog instance and falls back to an empty string, which keeps
    // "Kodu gönder" disabled.
    val email = remember { context.repo.accountEmail().orEmpty() }

    // "sifre" (varsayılan) | "kod"
    var mode by remember { mutableStateOf("sifre") }
    // passwordState holds the account password in "sifre" mode and the new password in the code
    // stage; switching modes keeps what was typed.
    val passwordState = remember { mutableStateOf("") }; var password by passwordState
    // E-posta akışı: null = kod henüz gönderilmedi; yoksa kod+yeni şifre aşaması.
    val resetId = remember { mutableStateOf<String?>(null) }; val sentResetId by resetId
    val codeState = remember { mutableStateOf("") }; var code by codeState
    val info = remember { mutableStateOf("") }; val notice by info
    var busy by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    val fieldModifier = Modifier.fillMaxWidth()

    // Sets busy and clears the previous error before launching. An ApiFailure message becomes err,
    // and finally clears busy on every exit. While busy, the buttons and outside dismissal are
    // blocked, so one request runs at a time.
    fun run(block: suspend () -> Unit) {
        busy = true; err = null
        scope.launch {
            try { block() } catch (e: ApiFailure) { err = e.message } finally { busy = false }
        }
    }

    // E-posta kodu iste. Şifre hatırlamak ŞART DEĞİL.
    fun sendEmailCode() = run { startForgotReset(context, email, resetId, info, codeState, passwordState) }

    // verifyForgotPassword receives onDone, so moving on to PIN setup is left to that helper.
    fun verifyPassword() = run { verifyForgotPassword(context, passwordState, onDone) }

    // Kodu doğrula + yeni şifre belirle, sonra yeni PIN kurdurmaya geç.
    fun resetByEmail() = run { finishForgotReset(context, email, onDone, resetId, codeState, passwordState) }

    // The confirm button follows mode and stage. "sifre" needs a non-empty password, the send
    // stage needs an email, and the last stage needs exactly 6 digits plus a password of at least
    // 8 characters; code "12345" stays disabled.
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            when (mode) {
                "sifre" -> TextButton(
                    onClick = { verifyPassword() },
                    enabled = !busy && password.isNotEmpty(),
                ) { Text(if (busy) "Bekleyin…" else "Doğrula") }
                else -> if (sentResetId == null) TextButton(
                    onClick = { sendEmailCode() },
                    enabled = !busy && email.isNotEmpty(),
                ) { Text(if (busy) "Gönderiliyor…" else "Kodu gönder") }
                else TextButton(
                    onClick = { resetByEmail() },
                    enabled = !busy && code.length == 6 && password.length >= 8,
                ) { Text(if (busy) "Bekleyin…" else "Şifreyi yenile ve aç") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !busy) { Text("Vazgeç") } },
        title = { Text("PIN'i sıfırla") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // The body walks the same three stages in the same order as the confirm button.
                when {
                    mode == "sifre" -> {
                        Text(
                            "Hesabınızın şifresini yazın; PIN kaldırılır ve yeni PIN belirlersiniz. " +
                                "Kayıtlarınız silinmez. İnternet gerekir.",
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(email, style = MaterialTheme.typography.labelLarge)
                        OutlinedTextField(
                            value = password, onValueChange = { password = it }, label = { Text("Şifre") },
                            singleLine = true, modifier = fieldModifier,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        )
                        // Switching to "kod" clears any error left from a failed password attempt.
                        TextButton(onClick = { mode = "kod"; err = null }) {
                            Text("Şifremi hatırlamıyorum (e-postaya kod yolla)")
                        }
                    }
                    sentResetId == null -> {
                        Text(
                            "$email adresine şifre yenileme kodu gönderelim.",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    else -> {
                        notice?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        // The filter keeps only digits and at most 6 of them, so the length check
                        // of 6 means a complete code.
                        OutlinedTextField(
                            value = code, onValueChange = { code = it.filter(Char::isDigit).take(6) },
                            label = { Text("E-postadaki 6 haneli kod") }, singleLine = true, modifier = fieldModifier,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        )
                        OutlinedTextField(
                            value = password, onValueChange = { password = it }, label = { Text("Yeni şifre (min 8)") },
                            singleLine = true, modifier = fieldModifier,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        )
                    }
                }
                // The error is shown under whichever stage is active, since run clears it only
                // when a new request starts.
                if (err != null) Text(err!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        },
    )
}

/**
 * Yeni PIN belirleme: PIN iki kez girilir; istenirse biyometriyle açma da açılır.
 */
@Composable
fun PinSetupDialog(onDone: () -> Unit, onLater: (() -> Unit)?) {
    val context = LocalContext.current
    val pinState = remember { mutableStateOf("") }; var pin by pinState
    var confirm by remember { mutableStateOf("") }
    // The checkbox starts checked when the device supports biometrics. The bio holder goes to
    // setupPin along with the PIN.
    val bio = remember { mutableStateOf(biometricAvailable(context)) }; var useFinger by bio
    val scope = rememberCoroutineScope()
    var saving by remember { mutableStateOf(false) }

    // saving disables "Kaydet", so a second tap cannot launch another setupPin while one is
    // running.
    fun save() {
        saving = true
        scope.launch { setupPin(context, onDone, pinState, bio) }
    }

    // With onLater null, outside taps do nothing and no dismiss button appears, so a PIN must be
    // saved. With onLater given, dismissing means postponing.
    AlertDialog(
        onDismissRequest = { onLater?.invoke() },
        dismissButton = { if (onLater != null) TextButton(onClick = onLater, content = LockScreenSingletons.`lambda$1493170488`) },
        confirmButton = {
            TextButton(
                enabled = pin.length >= 4 && pin == confirm && !saving,
                onClick = { save() },
            ) { Text("Kaydet") }
        },
        title = { Text("PIN belirle") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Telefonunuz başkasının eline geçerse defteriniz açılmasın. 4-8 haneli bir PIN belirleyin.", style = MaterialTheme.typography.bodySmall)
                OutlinedTextField(
                    value = pin, onValueChange = { pin = it.filter(Char::isDigit).take(8) }, label = { Text("PIN (4-8 hane)") },
                    visualTransformation = PasswordVisualTransformation(), singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                OutlinedTextField(
                    value = confirm, onValueChange = { confirm = it.filter(Char::isDigit).take(8) }, label = { Text("Tekrar") },
                    visualTransformation = PasswordVisualTransformation(), singleLine = true,
                    isError = confirm.isNotEmpty() && pin != confirm,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                // Without biometrics the checkbox is hidden, and useFinger stays at its initial
                // false.
                if (biometricAvailable(context)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = useFinger, onCheckedChange = { useFinger = it })
                        Text("Parmak izi / yüz ile de açılsın")
                    }
                }
            }
        },
    )
}
