/*
 * Asks the repo to refresh rates. On success it copies the session's rates and info into Compose
 * state and rewrites each rate's editable text. Either way it shows a toast and clears the busy
 * flag, so callers set busy before calling.
 */
package com.cybetra.defter.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.cybetra.defter.data.Repo

/** Refreshes exchange rates and updates the editable rate texts, gold rates excepted. */
internal suspend inline fun refreshCurrencyRates(
    repo: Repo,
    context: Context,
    rates: MutableState<Map<String, Double>>,
    info: MutableState<String?>,
    texts: SnapshotStateMap<String, String>,
    busy: MutableState<Boolean>,
) {
    val ok = repo.refreshRates()
    if (ok) {
        rates.value = repo.session.rates
        info.value = repo.session.ratesInfo
        for (en in rates.value.entries) {
            // These two keys keep whatever text is already in the map.
            if (en.key != "ALTIN" && en.key != "CEYREK") {
                texts[en.key] = fmtRate(en.value)
            }
        }
        toast(context, "Kurlar güncellendi")
    } else {
        toast(context, "Kur alınamadı; internet bağlantısını kontrol edin")
    }
    busy.value = false
}
