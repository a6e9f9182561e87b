/*
 * Fixed-text Compose labels for the settings, reminders, password and account screens, each
 * wrapping a single Text or Icon with a hard-coded Turkish string so callers need not pass text.
 * Functions declared on RowScope or LazyItemScope can only be called inside those scopes, such as
 * a Button content lambda or a LazyColumn item, even though their bodies use no scope members.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// MoreScreens ekranlarında kullanılan sabit metinli @Composable etiketler.

@Composable
internal fun RemindersTitle() = Text("Hatırlatılacaklar")

/**
 * The string is the icon's contentDescription, which accessibility services read aloud; the
 * auto-mirrored arrow flips in right-to-left layouts.
 */
@Composable
internal fun BackIcon() = Icon(
    Icons.AutoMirrored.Filled.ArrowBack, "Geri",
)

/**
 * The 12.dp padding on every side keeps the empty-list message away from the list edges.
 */
@Composable
internal fun LazyItemScope.NoRemindersText() = Text(
    "Hatırlatılacak kimse yok.", Modifier.padding(12.dp),
)

@Composable
internal fun RowScope.WhatsAppLabel() = Text("WhatsApp")

@Composable
internal fun SettingsLabel() = Text("Ayarlar")

@Composable
internal fun ShopBusinessLabel() = Text("Dükkân / işletme")

@Composable
internal fun PersonalLabel() = Text("Kişisel")

@Composable
internal fun PhoneLabel() = Text("Telefon (ekstrede görünür)")

@Composable
internal fun AddressLabel() = Text("Adres")

@Composable
internal fun ReminderMessageLabel() = Text("Hatırlatma mesajı")

@Composable
internal fun UnpaidDaysLabel() = Text("Kaç gün ödeme yapmayan hatırlatılsın")

@Composable
internal fun RowScope.SaveLabel() = Text("Kaydet")

@Composable
internal fun RowScope.UnlockLabel() = Text("Kilidi kaldır")

@Composable
internal fun RowScope.SwitchToCybetraLabel() = Text("Örnekapp'a geç")

@Composable
internal fun RowScope.LogoutLabel() = Text("Çıkış yap")

@Composable
internal fun RowScope.TermsLabel() = Text("Kullanım koşulları")

@Composable
internal fun RowScope.PrivacyLabel() = Text("Gizlilik ve KVKK")

@Composable
internal fun RowScope.ChangePasswordLabel() = Text("Şifremi değiştir / unuttum")

/**
 * Only this label sets a color, passing Red, which sets the account deletion action apart from the
 * other RowScope labels.
 */
@Composable
internal fun RowScope.DeleteAccountLabel() = Text(
    "Hesabımı ve bütün kayıtlarımı sil", color = Red,
)

@Composable
internal fun RowScope.UpdateLabel() = Text("Güncelle")

@Composable
internal fun RowScope.ReferLabel() = Text("Arkadaşına öner")

@Composable
internal fun RowScope.CancelLabel() = Text("Vazgeç")

@Composable
internal fun CurrentPasswordLabel() = Text("Mevcut şifre")

@Composable
internal fun RowScope.ForgotCurrentPasswordLabel() = Text("Mevcut şifremi unuttum")

@Composable
internal fun EmailCodeLabel() = Text("E-postadaki 6 haneli kod")

/**
 * The eight-character minimum is only stated in the text here; nothing in this function enforces
 * it.
 */
@Composable
internal fun NewPasswordLabel() = Text("Yeni şifre (en az 8 karakter)")

@Composable
internal fun NewPasswordRepeatLabel() = Text("Yeni şifre (tekrar)")

@Composable
internal fun DeleteAccountQuestion() = Text("Hesap silinsin mi?")

@Composable
internal fun YourPasswordLabel() = Text("Şifreniz")

@Composable
internal fun RowScope.ForgotPasswordLabel() = Text("Şifremi unuttum")
