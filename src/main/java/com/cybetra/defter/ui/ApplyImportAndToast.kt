/*
 * Applies an import plan to the repository, then toasts how many new parties and entries were
 * added.
 */
package com.cybetra.defter.ui

import android.content.Context
import com.cybetra.defter.data.DefterExcel
import com.cybetra.defter.data.Repo

suspend fun applyImportAndToast(repo: Repo, plan: DefterExcel.Plan, context: Context) {
    repo.applyImport(plan)
    toast(context, "${plan.newParties.size} kişi, ${plan.entries.size} kayıt eklendi")
}
