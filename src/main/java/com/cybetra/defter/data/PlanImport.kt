package com.cybetra.defter.data

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Parse an .xlsx and plan it against the existing scope — no writes yet. */
internal suspend fun Repo.planImport(input: InputStream): DefterExcel.Plan = withContext(Dispatchers.IO) {
    // A missing session or business counts as not personal.
    DefterExcel.plan(Xlsx.readAny(input), dao.allParties(), dao.allEntries(), session.state.value?.business?.personal == true)
}
