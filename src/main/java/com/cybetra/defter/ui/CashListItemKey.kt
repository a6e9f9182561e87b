package com.cybetra.defter.ui

// Maps a list index to the key of the item at that index.
internal class CashListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // index must lie within items; otherwise the lookup throws IndexOutOfBoundsException.
        return key(items[index])
    }
}
