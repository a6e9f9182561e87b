package com.cybetra.defter.ui

// Maps a list index to the content type of the item at that index.
internal class CashListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // index must lie within items; otherwise the lookup throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}
