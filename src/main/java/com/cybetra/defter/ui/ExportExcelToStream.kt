/*
 * Writes the repository's Excel export into a stream that the caller supplies and owns.
 */
package com.cybetra.defter.ui

import com.cybetra.defter.data.Repo
import java.io.OutputStream

suspend fun exportExcelToStream(repo: Repo, stream: OutputStream) {
    repo.exportExcel(stream)
}
