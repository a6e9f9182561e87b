/*
 * Deletes the party by its id, then navigates back through onBack.
 */
package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyE
import com.cybetra.defter.data.Repo

internal suspend fun partyScreenDelete(
    repo: Repo,
    party: PartyE,
    onBack: () -> Unit,
): Unit {
    val id: String = party.id
    repo.deleteParty(id)
    onBack()
}
