/*
 * Saves the repository's Excel export to the given URI.
 */
package com.cybetra.defter.ui

import android.content.Context
import android.net.Uri
import com.cybetra.defter.data.Repo

suspend fun writeExcelToUri(context: Context, uri: Uri, repo: Repo) {
    // A null output stream throws before the toast, so the toast only follows a completed write
    // and the stream is closed by use.
    context.contentResolver.openOutputStream(uri)?.use { out ->
        repo.exportExcel(out)
    } ?: throw IllegalArgumentException("Dosya yazılamadı")
    toast(context, "Excel dosyası kaydedildi")
}
