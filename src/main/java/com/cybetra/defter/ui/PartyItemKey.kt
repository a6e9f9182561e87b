/*
 * Converts a per-row key function into an index-based lookup over items.
 */
package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyRow

internal class PartyItemKey(
    private val key: (PartyRow) -> Any,
    private val items: List<PartyRow>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
