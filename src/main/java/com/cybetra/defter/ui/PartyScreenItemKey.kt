package com.cybetra.defter.ui

/** Maps a list index to the key of the item at that index. */
internal class PartyScreenItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or items[index] throws an out-of-range exception.
     */
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
