/*
 * Builds the Excel card, which exports the ledger, imports a spreadsheet or list, and offers an
 * empty template. Sharing writes the workbook to a cache file, turns it into a FileProvider uri
 * and opens a chooser. Saving, importing and the template go through system document pickers whose
 * callbacks do the work. Every background job runs through runTask, which drives the shared busy
 * and error states: busy disables the buttons and shows a spinner. Import has two steps: reading a
 * file fills plan state, which opens ImportDialog, and only confirming it applies the plan.
 */
package com.cybetra.defter.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.cybetra.defter.data.DefterExcel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Dosyayı cache'e yazıp FileProvider içerik uri'si olarak verir. */
internal suspend fun cacheFile(
  context: Context,
  name: String,
  write: suspend (OutputStream) -> Unit
): Uri {
  // Keeps export files in their own cache subfolder; mkdirs does nothing if the folder already
  // exists.
  val dir = File(context.cacheDir, "excel").apply { mkdirs() }
  // Every earlier file in the folder is deleted before writing, so after the call the folder holds
  // only this one file.
  dir.listFiles()?.forEach { it.delete() } // eski paylaşımları temizle
  val file = File(dir, name)
  // use closes the stream even if write throws; the exception still reaches the caller, which is
  // runTask.
  FileOutputStream(file).use { write(it) }
  // The authority is the package name plus ".files". It must match a FileProvider configured for
  // this app whose paths cover the cache "excel" folder, or getUriForFile throws.
  return FileProvider.getUriForFile(context, context.packageName + ".files", file)
}

/**
 * Sends the spreadsheet uri through a chooser titled with the given text, so the user picks the
 * receiving app.
 */
internal fun share(context: Context, uri: Uri, title: String) {
  val send = Intent(Intent.ACTION_SEND).apply {
    type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    putExtra(Intent.EXTRA_STREAM, uri)
    // The read grant lets the receiving app open the content uri without any storage permission of
    // its own.
    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  }
  context.startActivity(Intent.createChooser(send, title))
}

/**
 * Takes day()'s text for the current time and replaces each '.' with '-', so the file name carries
 * no extra dots.
 */
private fun stamp(): String = day(System.currentTimeMillis()).replace('.', '-')

/** Tek yere toplanmış "işi çalıştır, meşgul göster, hatayı yakala" sarmalı. */
private fun CoroutineScope.runTask(
  busy: MutableState<Boolean>,
  error: MutableState<String?>,
  block: suspend () -> Unit
) {
  // Both states are set before launch, so the UI shows busy and drops the old error at once rather
  // than when the coroutine starts.
  busy.value = true
  error.value = null
  launch {
    try {
      block()
    } catch (e: IllegalArgumentException) {
      error.value = e.message
    } catch (e: Exception) {
      // Any other exception gets a prefix; when it has no message, its class simple name is used
      // instead.
      error.value = "İşlem yapılamadı: ${e.message ?: e.javaClass.simpleName}"
    } finally {
      // Clears busy on success and on failure alike, so the buttons are enabled again.
      busy.value = false
    }
  }
}

/**
 * Card with Share/Save export buttons, a file import button and a template download. All of them
 * are disabled while a task runs.
 */
@Composable
fun ExcelCard() {
  val context = LocalContext.current
  val repo = context.repo
  val scope = rememberCoroutineScope()
  // remember keeps these states across recompositions but not across a configuration change.
  val busy = remember { mutableStateOf(false) }
  val plan = remember { mutableStateOf<DefterExcel.Plan?>(null) }
  val error = remember { mutableStateOf<String?>(null) }
  // Recomputed on each recomposition, so the suggested name follows the current day.
  val fileName = "Defter_${stamp()}.xlsx"

  // --- Launcher'lar ---
  val saveAs = rememberLauncherForActivityResult(
    ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
  ) { uri ->
    if (uri != null) scope.runTask(busy, error) { writeExcelToUri(context, uri, repo) }
  }
  // Same contract as saveAs, but it writes an empty template instead of the ledger data.
  val saveTemplate = rememberLauncherForActivityResult(
    ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
  ) { uri ->
    if (uri != null) scope.runTask(busy, error) { writeTemplateToUri(context, uri, repo) }
  }
  // The callback reads the picked file into plan; a non-null plan is what opens the import dialog.
  val openSheet = rememberLauncherForActivityResult(
    ActivityResultContracts.OpenDocument()
  ) { uri ->
    if (uri != null) scope.runTask(busy, error) { readPlanFromUri(context, uri, repo, plan) }
  }

  // The first row holds the title and, only while busy, a small spinner in place of any other
  // indicator.
  SectionCard {
    Row(verticalAlignment = Alignment.CenterVertically) {
      Icon(Icons.Default.TableChart, contentDescription = null, tint = Green)
      Spacer(Modifier.width(8.dp))
      Text("Excel", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
      if (busy.value) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
    }
    Text(
      "Defterinizi Excel'e aktarın ya da başka bir defterden, listeden toplu olarak alın.",
      style = MaterialTheme.typography.bodySmall
    )

    // --- DIŞA AKTAR ---
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
      // Writing the cache file and opening the chooser run inside one task, so busy covers both
      // and a failure in either shows in error.
      Button(
        onClick = {
          scope.runTask(busy, error) {
            share(context, cacheFile(context, fileName) { exportExcelToStream(repo, it) }, "Defteri paylaş")
          }
        },
        enabled = !busy.value
      ) { Text("Paylaş", maxLines = 1, softWrap = false) }
      // The launch only suggests fileName to the picker; the actual write happens in the saveAs
      // callback once a uri comes back.
      OutlinedButton(
        onClick = { saveAs.launch(fileName) },
        enabled = !busy.value
      ) { Text("Kaydet", maxLines = 1, softWrap = false) }
    }
    // --- İÇE AL ---
    OutlinedButton(
      onClick = {
        openSheet.launch(
          arrayOf(
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel",
            "text/csv",
            "text/comma-separated-values",
            "text/plain",
            "application/octet-stream"
          )
        )
      },
      enabled = !busy.value,
      modifier = Modifier.fillMaxWidth()
    ) { Text("Dosyadan al", maxLines = 1, softWrap = false) }

    // Suggests a fixed name, independent of the date stamp.
    TextButton(
      onClick = { saveTemplate.launch("Defter_ornek.xlsx") },
      enabled = !busy.value
    ) { Text("Boş şablon indir") }

    // The error stays on screen until the next runTask call clears it.
    error.value?.let {
      Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }
  }

  // The dialog shows while plan is non-null. Confirm clears plan before starting the apply, so the
  // dialog closes and cannot start a second import. The captured p keeps the plan for the task.
  plan.value?.let { p ->
    ImportDialog(
      plan = p,
      onDismiss = { plan.value = null },
      onConfirm = {
        plan.value = null
        scope.runTask(busy, error) { applyImportAndToast(repo, p, context) }
      }
    )
  }
}

/**
 * Summarises a Plan before import. Confirming is offered only when the plan is not empty; an empty
 * plan leaves just a "Tamam" dismiss button.
 */
@Composable
private fun ImportDialog(
  plan: DefterExcel.Plan,
  onDismiss: () -> Unit,
  onConfirm: () -> Unit
) {
  AlertDialog(
    onDismissRequest = onDismiss,
    title = {
      Text(
        if (plan.isEmpty) "Eklenecek bir şey yok" else "Excel'den alınsın mı?"
      )
    },
    text = {
      Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier.verticalScroll(rememberScrollState())
      ) {
        // An empty plan with duplicates means every row already existed, and says so. An empty
        // plan with no duplicates falls through to the mode text.
        if (plan.isEmpty && plan.duplicates > 0) {
          // Tüm kayıtlar zaten vardı: bunu açıkça belli et.
          Text(
            "Bu dosyadaki kayıtların hepsi defterinizde zaten var.",
            style = MaterialTheme.typography.bodyMedium
          )
        } else {
          // Any mode other than "hareket" is treated as a party/balance list that becomes "Devir"
          // entries.
          Text(
            if (plan.mode == "hareket")
              "Dosyada tek tek kayıtlar (hareketler) bulundu."
            else
              "Dosyada kişi ve bakiye listesi bulundu; bakiyeler bugünün tarihiyle \"Devir\" kaydı olarak eklenir.",
            style = MaterialTheme.typography.bodySmall
          )
        }
        Line("Yeni kişi", plan.newParties.size.toString())
        // The matched-party, update, amount, other-currency and duplicate lines appear only when
        // their value is above zero or non-empty.
        if (plan.matchedParties > 0)
          Line("Defterde zaten olan kişi", "${plan.matchedParties} (kayıtları onlara eklenir)")
        if (plan.updates.isNotEmpty()) Line("Telefonu / notu tamamlanacak", plan.updates.size.toString())
        Line("Yeni kayıt", plan.entries.size.toString())
        // Totals are in kuruş and are formatted by money().
        if (plan.gaveKurus > 0L) Line("Verdim toplamı", money(plan.gaveKurus))
        if (plan.gotKurus > 0L) Line("Aldım toplamı", money(plan.gotKurus))
        if (plan.otherCount > 0) Line("Döviz / altın kaydı", plan.otherCount.toString())
        if (plan.duplicates > 0) Line("Zaten defterde olan (atlanacak)", plan.duplicates.toString())
        // Warnings are hidden for an empty plan, since nothing would be imported.
        if (!plan.isEmpty) {
          plan.warnings.forEach {
            Text(it, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodySmall)
          }
        }
        if (plan.skipped.isNotEmpty()) {
          Text(
            "Alınamayan ${plan.skipped.size} satır:",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelLarge
          )
          // At most eight skipped rows are listed. For example, 11 skipped rows show eight lines
          // plus "… ve 3 satır daha".
          plan.skipped.take(8).forEach {
            Text("• $it", style = MaterialTheme.typography.bodySmall)
          }
          if (plan.skipped.size > 8)
            Text("… ve ${plan.skipped.size - 8} satır daha", style = MaterialTheme.typography.bodySmall)
        }
        if (!plan.isEmpty) {
          Text(
            "Kayıtlar defterinize eklenir ve internet olunca yedeklenir. Yanlış eklenen kişiyi sonradan silebilirsiniz.",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
          )
        }
      }
    },
    confirmButton = {
      if (!plan.isEmpty) {
        TextButton(onClick = onConfirm) { Text("Excel'den al") }
      }
    },
    dismissButton = {
      TextButton(onClick = onDismiss) { Text(if (plan.isEmpty) "Tamam" else "Vazgeç") }
    }
  )
}

/**
 * Label takes the remaining width via weight, so the bold value sits at its natural width on the
 * right.
 */
@Composable
private fun Line(label: String, value: String) {
  Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
    Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
    Text(value, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
  }
}
