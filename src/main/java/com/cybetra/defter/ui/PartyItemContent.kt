/*
 * Draws the party at index as a PartyCard.
 */
package com.cybetra.defter.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cybetra.defter.data.PartyRow

@Composable
internal fun LazyItemScope.PartyItemContent(
    items: List<PartyRow>,
    index: Int,
    onParty: (String) -> Unit,
) {
    val item = items[index]
    // Keying remember on onParty and item keeps one PartyClick until either of them changes.
    PartyCard(item, remember(onParty, item) { PartyClick(onParty, item) })
}
