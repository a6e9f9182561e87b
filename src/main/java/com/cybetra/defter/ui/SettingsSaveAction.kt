/*
 * Saves the settings form by storing a valid reminder-day count in the session and sending
 * business details to the repo, then toasts success or the API error, clearing busy however it
 * ends.
 */
package com.cybetra.defter.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.Repo
import com.alnolia.shared.defter.DBusinessUpdate

suspend fun saveSettings(
    repo: Repo, context: Context,
    days: MutableState<String>, name: MutableState<String>, phone: MutableState<String>,
    address: MutableState<String>, template: MutableState<String>,
    personal: MutableState<Boolean>, busy: MutableState<Boolean>
) {
    try {
        // Days outside 1..365 or non-numeric, such as "0" or "abc", are skipped silently while the
        // rest still saves.
        days.value.toIntOrNull()?.takeIf { it in 1..365 }?.let { repo.session.reminderDays = it }
        val fixed = Contact.defaultReminder(personal.value)
        // A template equal to the default reminder is sent as empty.
        val tpl = if (template.value.trim() == fixed) "" else template.value.trim()
        repo.updateBusiness(
            DBusinessUpdate(
                name.value, phone.value, address.value,
                tpl, personal.value
            )
        )
        toast(context, "Kaydedildi")
    } catch (e: ApiFailure) {
        toast(context, e.message ?: "Kaydedilemedi")
    } finally {
        busy.value = false
    }
}
