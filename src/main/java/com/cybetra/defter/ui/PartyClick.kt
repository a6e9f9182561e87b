/*
 * Click handler that passes the row's party id to onParty when invoked.
 */
package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyRow

class PartyClick(
  private val onParty: (String) -> Unit,
  private val row: PartyRow,
): () -> Unit {
  override fun invoke() {
    onParty(row.party.id)
  }
}
