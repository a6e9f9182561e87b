/*
 * Asks the repo to regenerate a party's share link and reports the outcome in a toast.
 */
package com.cybetra.defter.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cybetra.defter.data.ApiFailure
import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo

internal suspend fun partyScreenShareLink(
    repo: Repo,
    party: PartyE,
    context: Context,
    busy: MutableState<Boolean>,
): Unit {
    try {
        val id: String = party.id
        repo.shareLink(id, true)
        toast(context, "Eski link geçersiz oldu, yenisi oluşturuldu")
    } catch (e: ApiFailure) {
        // A null message shows an empty toast; exceptions other than ApiFailure propagate.
        toast(context, e.message ?: "")
    } finally {
        // Clears the busy flag on every exit path.
        setPartyScreenBusy(busy, false)
    }
}
