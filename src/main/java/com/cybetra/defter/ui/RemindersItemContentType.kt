package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyRow

/** The `items(contentType)` wrapper `{ contentType(items[it]) }` as a named class. */
class RemindersItemContentType(private val contentType: (PartyRow) -> Any?, private val items: List<PartyRow>) : (Int) -> Any? {
  /**
   * Same index rule as the key: i must index into items.
   */
  override fun invoke(i: Int): Any? = contentType(items[i])
}
