/*
 * Exports the repository to an Excel file in the cache under fileName, then passes that file's URI
 * to share.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.Repo

suspend fun shareExcelFile(context: Context, repo: Repo, fileName: String) {
    val uri = cacheFile(context, fileName) { stream -> exportExcelToStream(repo, stream) }
    share(context, uri, "Excel dosyasını gönder")
}
