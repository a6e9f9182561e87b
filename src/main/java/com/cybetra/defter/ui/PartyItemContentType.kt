/*
 * Converts a per-row content-type function into an index-based lookup over items.
 */
package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyRow

internal class PartyItemContentType(
    private val contentType: (PartyRow) -> Any?,
    private val items: List<PartyRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
