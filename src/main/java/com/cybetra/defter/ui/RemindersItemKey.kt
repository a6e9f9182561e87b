package com.cybetra.defter.ui

import com.cybetra.defter.data.PartyRow

/** The `items(key)` block as a named class — same `(Int)->Any` shape. */
class RemindersItemKey(private val key: (PartyRow) -> Any, private val items: List<PartyRow>) : (Int) -> Any {
  /**
   * Index must be within items, taken from the same list the lazy list counts.
   */
  override fun invoke(i: Int): Any = key(items[i])
}
