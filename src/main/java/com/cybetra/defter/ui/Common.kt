/*
 * Shared UI helpers for the app: one fixed time zone drives every date conversion and format here,
 * money text comes from the shared Money formatter, and a branded light color scheme feeds
 * DefterTheme. The composables for the logo, promo card, balance and section card take some colors
 * from MaterialTheme, so those colors match the brand only when drawn inside DefterTheme. openUrl
 * and toast work as a pair: openUrl first tries a view intent, and when no app can handle it, it
 * shows the URL as a long toast.
 */
package com.cybetra.defter.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cybetra.defter.DefterApp
import com.cybetra.defter.R
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusiness
import com.alnolia.shared.domain.Money
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

const val DEFTER_URL = "acme.example/defter"
const val CYBETRA_URL = "https://acme.example/tanitim/"

/* --- Markalı renkler --- */
val Orange = Color(0xFFE8590C); val Navy = Color(0xFF1E2B3C)
val Red = Color(0xFFC62828); val Green = Color(0xFF2E7D32)

private val scheme: ColorScheme = lightColorScheme(
    primary = Navy, onPrimary = Color.White,
    primaryContainer = Color(0xFFE6EAF0), onPrimaryContainer = Navy,
    secondary = Orange, onSecondary = Color.White,
    secondaryContainer = Color(0xFFFDEEE4), onSecondaryContainer = Color(0xFF7A2E05),
    background = Color(0xFFF6F7F9), surface = Color.White,
    error = Red)
/**
 * Every helper below converts through this zone, not the device default, so the same epoch value
 * gives the same day whatever the phone's zone setting.
 */
val ZONE: ZoneId = ZoneId.of("Europe/Istanbul")
private val dayFmt = DateTimeFormatter.ofPattern("dd.MM.yyyy")
private val dtFmt = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

/**
 * Works only when the application object is a DefterApp; with any other application class the cast
 * throws ClassCastException.
 */
val Context.repo: Repo get() = (applicationContext as DefterApp).repo
fun day(ms: Long): String = dayFmt.format(Instant.ofEpochMilli(ms).atZone(ZONE))
fun dateTime(ms: Long): String = dtFmt.format(Instant.ofEpochMilli(ms).atZone(ZONE))
/**
 * Truncates to local midnight in ZONE, so an instant at 23:30 on some day returns that same day's
 * 00:00 as epoch milliseconds.
 */
fun startOfDay(ms: Long) =
    Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli()
/**
 * Adds 12 hours so the stored instant sits at local noon, well inside day d, and localDate of the
 * result returns d again.
 */
fun epochOf(d: LocalDate): Long =
    d.atStartOfDay(ZONE).toInstant().toEpochMilli() + 12 * 3600 * 1000L   // öğlen

/** Epoch ms'yi Istanbul yerel tarihine çevirir. */
fun localDate(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate()
/**
 * Passes k to Money.format unchanged, so the units and rounding come from that shared formatter.
 */
fun money(k: Long): String = Money.format(k) // ← paylaşılan para biçimi

/** Kişisel işletme mi; null ise hayır. */
fun DBusiness?.isPersonal(): Boolean = this?.personal == true

/** Yasal sayfalar. */
val TERMS_URL: String get() = "https://panel.acme.example/tanitim/defter-kosullar.html"
val PRIVACY_URL: String get() = "https://panel.acme.example/tanitim/defter-gizlilik.html"
fun openUrl(context: Context, url: String) {
    // If no installed activity accepts the view intent, the catch shows the URL as a toast
    // instead. Exceptions of other types still propagate to the caller.
    try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    catch (e: ActivityNotFoundException) { toast(context, url) }
}

fun toast(context: Context, text: String) =
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()

/**
 * Only the color scheme is replaced, so typography and shapes keep the Material 3 defaults.
 */
@Composable fun DefterTheme(content: @Composable () -> Unit) =
    MaterialTheme(colorScheme = scheme, content = content)

/** Markalı Defter simgesi. */
@Composable fun DefterLogo(size: Dp = 56.dp) {
    Image(
        painter = painterResource(R.drawable.logo_defter),
        contentDescription = "Acme Defter",
        modifier = Modifier.size(size))
}

/** Çapraz tanıtım kartı; tıklanınca tanıtım sayfasını açar. */
@Composable fun CybetraPromo(onClose: (() -> Unit)? = null) {
    // The context is read during composition so the click lambda below can use it later.
    val context = LocalContext.current
    Card(
        Modifier.fillMaxWidth().clickable { openUrl(context, CYBETRA_URL) },
        colors = CardDefaults.cardColors(containerColor = Navy)) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Image(
                    painter = painterResource(R.drawable.logo_cybetra_beyaz),
                    contentDescription = "Acme", modifier = Modifier.height(26.dp))
                Text("İşiniz büyüdü mü? Saha satış, sipariş, fatura ve tahsilat tek yerde.",
                    color = Color.White, fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium)
                Text("Acme'yi tanıyın →", color = Color(0xFFFFB38A),
                    style = MaterialTheme.typography.labelLarge)
            }
            // The close button is drawn only when a callback is passed. Otherwise the card has no
            // dismiss control, and tapping it opens the promo page.
            if (onClose != null) IconButton(onClick = onClose) { Text("×", color = Color.White) }
        }
    }
}

/** Bakiye metni: +: alacağım (kırmızı), −: vereceğim (yeşil). */
@Composable fun BalanceText(balance: Long, large: Boolean = false, modifier: Modifier = Modifier) {
    val style = if (large) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.titleMedium
    Column(modifier, verticalArrangement = Arrangement.Top) {
        // The sign only picks the color and label, and the amount is shown as an absolute value.
        // For example, 1500 and -1500 print the same amount: the first in red with "alacağım", the
        // second in green with "vereceğim". Zero skips money() and shows fixed text with the label
        // "kapalı".
        Text(
            if (balance == 0L) "0,00 ₺" else money(abs(balance)),
            color = when {
                balance > 0 -> Red
                balance < 0 -> Green
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            },
            fontWeight = FontWeight.Bold, style = style)
        Text(
            when {
                balance > 0 -> "alacağım"
                balance < 0 -> "vereceğim"
                else -> "kapalı"
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall)
    }
}

/** Ortak kart kabuğu. */
@Composable fun SectionCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier is applied first, and fillMaxWidth is then appended, so the card
    // always spans the available width.
    Card(modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(1.dp)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}
