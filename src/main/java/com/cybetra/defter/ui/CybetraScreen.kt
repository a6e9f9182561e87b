/*
 * Shows a screen that moves the ledger's parties and open balances to Velora by writing an xlsx
 * import file the user saves through the system document picker. The party list comes from a
 * repository flow; its totals are derived from it and drive the summary text and the export
 * button. When a target file is picked, a coroutine writes the export into it and stores a
 * one-line result in the `done` state, which appears under the button. Failures are reported with
 * a toast instead.
 */
package com.cybetra.defter.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cybetra.defter.R
import com.cybetra.defter.data.Ledger
import kotlinx.coroutines.launch

/**
 * Screen entry point; `onBack` is called only from the top bar's back icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CybetraScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    val scope = rememberCoroutineScope()

    // The flow is remembered so recomposition keeps collecting the same one. The list starts
    // empty, so the export button stays disabled until the first emission.
    val parties by remember { repo.parties() }.collectAsStateWithLifecycle(emptyList())
    // Keyed on `parties`, so totals are recomputed only when a new list arrives, not on every
    // recomposition.
    val totals = remember(parties) { Ledger.totals(parties) }

    // Holds the success message of the last export; null hides the confirmation row.
    var done by remember { mutableStateOf<String?>(null) }

    val xlsxType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    // CreateDocument lets the user choose where the xlsx goes and hands back its URI, or null if
    // the picker is cancelled, in which case nothing is written.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(xlsxType)) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        // Runs in the composition's scope, so an export still running is cancelled if the screen
        // leaves composition.
        scope.launch {
            try {
                // A null stream makes `!!` throw, and the catch below turns that into a toast like
                // any other write failure.
                val stream = ctx.contentResolver.openOutputStream(uri)!!
                // `use` closes the stream whether the export succeeds or throws.
                val r = stream.use { repo.exportCybetra(it) }
                // For example, 12 parties, 5 balances and 2 skipped gives the base sentence plus
                // the note about 2 people's foreign-currency or gold balances. With 0 skipped,
                // only the base sentence is shown.
                done = "${r.parties} kişi ve ${r.balances} açık bakiye dosyaya yazıldı." +
                    if (r.skippedOthers > 0) " ${r.skippedOthers} kişinin döviz/altın bakiyesi dosyanın Bilgi sayfasında listelendi; Velora'da elle girin." else ""
            } catch (e: Exception) {
                // The message is left as it was, so an earlier success note can stay visible after
                // a failed retry.
                toast(ctx, "Dosya yazılamadı: ${e.message}")
            }
        }
    }

    // The outer padding is applied before verticalScroll so content starts below the top bar. The
    // 12.dp padding comes after it and scrolls with the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Velora'ya geç") },
                navigationIcon = { IconButton(onClick = onBack) { Text("‹", style = MaterialTheme.typography.headlineSmall) } },
            )
        },
    ) { pad ->
        Column(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Hero
            Card(colors = CardDefaults.cardColors(containerColor = Navy)) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Image(
                        painterResource(R.drawable.logo_cybetra_beyaz),
                        contentDescription = "Velora",
                        modifier = Modifier.height(28.dp),
                    )
                    Text("Defter yetmemeye başladıysa", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Text(
                        "Velora; saha satış, sipariş, irsaliye, e-fatura, stok, tahsilat ve plasiyer takibini tek yerde toplar. Defterinizdeki müşteriler ve bakiyeleri Velora'ya taşınır, kaldığınız yerden devam edersiniz.",
                        color = Color(0xFFDCE3EC), style = MaterialTheme.typography.bodyMedium,
                    )
                    // Opens the product page through the shared openUrl helper.
                    TextButton(onClick = { openUrl(ctx, "https://velora.example/tanitim/") }, contentPadding = PaddingValues(0.dp)) {
                        Text("velora.example'da ürünü incele →")
                    }
                }
            }

            // Ne taşınır
            SectionCard {
                Text("Taşınacaklar", fontWeight = FontWeight.SemiBold)
                // Counts every party, whatever its balance.
                Text("• ${parties.size} kişi (müşteri ve tedarikçi) → Velora cari kartı", style = MaterialTheme.typography.bodyMedium)
                // Only nonzero balances are counted as open, which matches the open-balance figure
                // reported after export.
                Text(
                    "• ${parties.count { it.balance != 0L }} açık bakiye → açılış bakiyesi (alacak ${money(totals.receivable)}, borç ${money(totals.payable)})",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The currency and gold note appears only when the totals contain non-TL balances.
                if (totals.others.isNotEmpty()) {
                    Text(
                        "• Döviz ve altın bakiyeleri Velora'ya otomatik geçmez (Velora TL ile çalışır); dosyada listelenir.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    "Geçmiş hareketler taşınmaz; istersen Ayarlar > Excel'e aktar ile tam dökümü saklayabilirsin. Defterin silinmez, kullanmaya devam edebilirsin.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Nasıl yapılır
            SectionCard {
                Text("Nasıl yapılır", fontWeight = FontWeight.SemiBold)
                Step(1, "Aşağıdaki düğmeyle aktarım dosyasını telefona kaydedin (ya da kendinize e-postayla gönderin).")
                Step(2, "Velora panelinde Ayarlar > Excel'den al / aktar > \"Cari kartları\" sekmesinde bu dosyayı seçip aktarın.")
                Step(3, "Aynı ekranda \"Açılış bakiyeleri\" sekmesinde aynı dosyayı yeniden seçip aktarın.")
                // The launcher's argument is only the suggested file name; the user can change it
                // in the picker.
                Button(
                    onClick = { launcher.launch("velora-aktarim.xlsx") },
                    enabled = parties.isNotEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange),
                ) { Text("Aktarım dosyasını oluştur") }
                // Shown after a successful export and kept for as long as the screen stays in
                // composition.
                done?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.CheckCircle, null, Modifier.size(18.dp), tint = Green)
                        Spacer(Modifier.width(6.dp))
                        Text(it, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }

            Text(
                "Velora hesabınız yoksa velora.example üzerinden bize ulaşın; kurulumda yardımcı oluruz.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Draws one numbered instruction line: a small 22.dp badge holding the number, followed by the
 * text.
 */
@Composable
private fun Step(n: Int, text: String) {
    // Top alignment keeps the badge level with the first line when long step text wraps.
    Row(verticalAlignment = Alignment.Top) {
        Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.size(22.dp)) {
            Box(contentAlignment = Alignment.Center) { Text(n.toString(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium) }
        }
        Spacer(Modifier.width(8.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
