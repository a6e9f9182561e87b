/*
 * Draws one scrollable sign-in screen that switches between login, sign-up with an email code
 * check, and a two-step password reset, all driven by state remembered inside AuthScreen. Which
 * form appears depends first on whether signupId holds a value, then on mode, and in reset mode on
 * whether resetId holds a value. Each button passes its work to runAuth, which runs the suspend
 * block in the composition's coroutine scope, keeps busy set while it runs and shows an ApiFailure
 * message in the shared error line. The helpers receive MutableState holders rather than plain
 * values, so they read the fields as they are when they run and are able to set them.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cybetra.defter.data.ApiFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AuthScreen() {
    // The context is passed on to every auth helper and to openUrl; it is read once per
    // composition from the composition local.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var mode by remember { mutableStateOf("giris") } // giris | kayit | sifre (şifremi unuttum)
    // Each pair keeps the MutableState holder in a val for the helpers and a delegated var for the
    // UI, and both share one value. Some holders are named apart from their var: business backs
    // firstName and owner backs lastName, so what is typed into Ad reaches registerAccount through
    // business.
    val emailState = remember { mutableStateOf("") }; var email by emailState
    val passwordState = remember { mutableStateOf("") }; var password by passwordState
    val business = remember { mutableStateOf("") }; var firstName by business
    val owner = remember { mutableStateOf("") }; var lastName by owner
    val phoneState = remember { mutableStateOf("") }; var phone by phoneState
    val accept = remember { mutableStateOf(false) }; var acceptTerms by accept
    // personal backs sharedAccount; its default of false selects the İşyeri chip and shows the Ad
    // field.
    val personal = remember { mutableStateOf(false) }; var sharedAccount by personal

    val codeState = remember { mutableStateOf("") }; var code by codeState
    // signupId backs pendingEmail. Any non-null value switches the whole screen to the
    // verification stage and hides the mode chips, whatever mode holds.
    val signupId = remember { mutableStateOf<String?>(null) }; var pendingEmail by signupId
    val info = remember { mutableStateOf<String?>(null) }; var notice by info
    // error and busy have no separate holder because only the lambdas handed to runAuth and the
    // buttons here set them.
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    // resetId backs resetNotice; in reset mode, null shows the email step and non-null shows the
    // code and new password step.
    val resetId = remember { mutableStateOf<String?>(null) }; var resetNotice by resetId
    val newPasswordState = remember { mutableStateOf("") }; var newPassword by newPasswordState

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(16.dp))
        DefterLogo(72.dp)
        Text("Cybetra Defter", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
        Text(
            "Ücretsiz veresiye ve borç defteri: kimden ne alacağınız, kime ne vereceğiniz. Dükkânınız için de kendiniz için de. Kayıtlar telefonda şifreli durur, internet olunca güvenle yedeklenir.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The chips are hidden during verification, so mode cannot be changed there. No chip sets
        // mode to sifre; that mode is reached only through the Şifremi unuttum button.
        if (pendingEmail == null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Switching modes clears error but leaves notice and all typed fields in place.
                FilterChip(selected = mode == "giris", onClick = { mode = "giris"; error = null }, label = { Text("Giriş") })
                FilterChip(selected = mode == "kayit", onClick = { mode = "kayit"; error = null }, label = { Text("Kayıt ol") })
            }
        }

        // Aşama 2: doğrulama kodu
        if (pendingEmail != null) {
            notice?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            // Keeps only digits and at most six of them: pasting "12 34-5678" stores "123456". The
            // button below turns on only at exactly six digits.
            OutlinedTextField(value = code, onValueChange = { code = it.filter { c -> c.isDigit() }.take(6) }, modifier = Modifier.fillMaxWidth(), label = { Text("Doğrulama kodu") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
            // verifyCode gets the signupId and codeState holders, so it sees the pending sign-up
            // value and the code typed at the moment it runs.
            Button(onClick = { runAuth(scope, { busy = it }, { error = it }) { verifyCode(context, signupId, codeState) } },
                modifier = Modifier.fillMaxWidth().height(50.dp), enabled = !busy && code.length == 6) {
                Text(if (busy) "Bekleyin…" else "Hesabı aç")
            }
            Text(
                "Kod gelmedi mi? E-postanızın Gereksiz (Spam) klasörüne bakın. Hotmail ve Outlook adreslerine bazen geç ulaşır ya da hiç ulaşmaz; bu durumda Gmail gibi başka bir e-postayla deneyebilir ya da bize yazabilirsiniz (info@destek.example), hesabınızı biz açarız.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Geri clears pendingEmail and code and returns to whichever mode was set. The
                // typed sign-up fields and notice stay as they were.
                TextButton(onClick = { pendingEmail = null; code = "" }) { Text("Geri") }
                TextButton(onClick = {
                    runAuth(scope, { busy = it }, { error = it }) {
                        // resendCode receives the same eleven arguments, in the same order, as
                        // registerAccount in the sign-up button.
                        resendCode(context, personal, business, owner, emailState, phoneState, passwordState, accept, signupId, info, codeState)
                    }
                }, enabled = !busy) { Text("Kodu yeniden gönder") }
            }
        } else if (mode == "giris") {
            // Trimming on every change drops leading and trailing spaces as they are typed or
            // pasted; inner spaces stay.
            OutlinedTextField(value = email, onValueChange = { email = it.trim() }, modifier = Modifier.fillMaxWidth(), label = { Text("E-posta") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), singleLine = true)
            OutlinedTextField(value = password, onValueChange = { password = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Şifre") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation(), singleLine = true)
            // Login only needs an @ in the email and a non-empty password, unlike sign-up and
            // reset, which require at least 8 characters.
            Button(onClick = { runAuth(scope, { busy = it }, { error = it }) { logIn(context, emailState, passwordState) } },
                modifier = Modifier.fillMaxWidth().height(50.dp), enabled = !busy && email.contains('@') && password.isNotEmpty()) {
                Text(if (busy) "Giriş yapılıyor…" else "Giriş yap")
            }
            // Entering reset mode clears notice, resetNotice and code so a message or code left
            // from verification does not carry over. email is kept, so the reset form starts
            // filled in.
            TextButton(
                onClick = {
                    mode = "sifre"; error = null; notice = null; resetNotice = null; code = ""
                },
            ) { Text("Şifremi unuttum") }
        } else if (mode == "sifre") {
            Text("Şifremi unuttum", modifier = Modifier.fillMaxWidth(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Aşama 1: e-posta gir, kod gönder
            if (resetNotice == null) {
                Text("Hesabınızın e-posta adresini yazın; şifre yenileme kodunu e-postayla gönderelim.", modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyMedium)
                OutlinedTextField(value = email, onValueChange = { email = it.trim() }, modifier = Modifier.fillMaxWidth(), label = { Text("E-posta") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), singleLine = true)
                // startPasswordReset gets resetId and info, the holders behind resetNotice and
                // notice that this branch tests and shows.
                Button(onClick = { runAuth(scope, { busy = it }, { error = it }) { startPasswordReset(context, emailState, resetId, info, codeState) } },
                    modifier = Modifier.fillMaxWidth().height(50.dp), enabled = !busy && email.contains('@')) {
                    Text(if (busy) "Gönderiliyor…" else "Kodu gönder")
                }
            } else {
                // Aşama 2: kodu gir + yeni şifre
                notice?.let { Text(it, modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyMedium) }
                OutlinedTextField(value = code, onValueChange = { code = it.filter { c -> c.isDigit() }.take(6) }, modifier = Modifier.fillMaxWidth(), label = { Text("Kod") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
                OutlinedTextField(value = newPassword, onValueChange = { newPassword = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Yeni şifre (en az 8 karakter)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation(), singleLine = true)
                // Enabled only with six code digits and a new password of at least 8 characters,
                // for example code "123456" and "abcdefgh".
                Button(onClick = { runAuth(scope, { busy = it }, { error = it }) { finishPasswordReset(context, resetId, codeState, emailState, newPasswordState) } },
                    modifier = Modifier.fillMaxWidth().height(50.dp), enabled = !busy && code.length == 6 && newPassword.length >= 8) {
                    Text(if (busy) "Bekleyin…" else "Şifremi yenile ve giriş yap")
                }
                Text(
                    "Kod gelmedi mi? E-postanızın Gereksiz (Spam) klasörüne bakın ya da bize yazın: info@destek.example",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Going back to the email step clears code but keeps email and newPassword.
                TextButton(onClick = { resetNotice = null; code = "" }) { Text("Geri") }
            }
            // Leaving reset mode clears resetNotice and notice but not code or newPassword; code
            // is cleared again on the next entry through Şifremi unuttum.
            TextButton(
                onClick = { mode = "giris"; error = null; resetNotice = null; notice = null },
            ) { Text("Girişe dön") }
        } else {
            Text("Defteri nerede kullanacaksınız?", modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.labelLarge)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chips carry weight 1f, so they split the row into equal halves.
                FilterChip(selected = !sharedAccount, onClick = { sharedAccount = false }, label = { Text("İşyeri") }, modifier = Modifier.weight(1f))
                FilterChip(selected = sharedAccount, onClick = { sharedAccount = true }, label = { Text("Kişisel") }, modifier = Modifier.weight(1f))
            }
            Text(if (sharedAccount) "Arkadaşa verilen borç, aile içi hesaplar, ortak harcamalar." else "Müşteri veresiyeleri ve tedarikçi borçları ayrı tutulur.",
                modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            // Hiding the field does not clear firstName. A value typed earlier is still passed to
            // registerAccount.
            if (!sharedAccount) {
                OutlinedTextField(value = firstName, onValueChange = { firstName = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Ad") }, singleLine = true)
            }
            OutlinedTextField(value = lastName, onValueChange = { lastName = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Soyad") }, singleLine = true)
            OutlinedTextField(value = phone, onValueChange = { phone = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Telefon") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true)
            OutlinedTextField(value = email, onValueChange = { email = it.trim() }, modifier = Modifier.fillMaxWidth(), label = { Text("E-posta") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), singleLine = true)
            OutlinedTextField(value = password, onValueChange = { password = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Şifre (en az 8 karakter)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation(), singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = acceptTerms, onCheckedChange = { acceptTerms = it })
                Text("Kullanım koşullarını okudum ve kabul ediyorum.", style = MaterialTheme.typography.bodySmall)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                TextButton(onClick = { openUrl(context, TERMS_URL) }) { Text("Kullanım koşulları") }
                TextButton(onClick = { openUrl(context, PRIVACY_URL) }) { Text("KVKK aydınlatma metni") }
            }
            Text(
                "Kişisel verilerinizin nasıl işlendiği KVKK aydınlatma metninde anlatılır.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
            // Kişisel lifts only the Ad requirement. With sharedAccount true, Soyad "Y", email
            // "a@b", an 8-character password and the box checked, the button is enabled even if
            // firstName is blank.
            Button(
                onClick = {
                    runAuth(scope, { busy = it }, { error = it }) {
                        registerAccount(context, personal, business, owner, emailState, phoneState, passwordState, accept, signupId, info, codeState)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = !busy && acceptTerms && (sharedAccount || firstName.isNotBlank()) && lastName.isNotBlank() &&
                    email.contains('@') && password.length >= 8,
            ) { Text(if (busy) "Gönderiliyor…" else "Doğrulama kodu gönder") }
        }

        // The one error line sits below every form. runAuth clears it at the start of each call
        // and a chip tap also clears it.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * Runs an auth step in scope. block is a suspend call that reports a failure by throwing
 * ApiFailure.
 */
private fun runAuth(scope: CoroutineScope, setBusy: (Boolean) -> Unit, setError: (String?) -> Unit, block: suspend () -> Unit) {
    // Both setters run before launch, so the buttons turn off and the old error goes away before
    // the coroutine starts. A second tap in that frame is already blocked by the enabled checks
    // that test busy.
    setBusy(true); setError(null)
    scope.launch {
        // Only ApiFailure is caught here, and its message becomes the error text; a null message
        // leaves the line hidden. finally clears busy whether block succeeds, throws or is
        // cancelled.
        try { block() } catch (e: ApiFailure) { setError(e.message) }
        finally { setBusy(false) }
    }
}
