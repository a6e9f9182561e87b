package com.cybetra.defter.ui

/** Maps a list index to the content type of the item at that index. */
internal class PartyScreenItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must come from the same items list, or the lookup throws.
     */
    override operator fun invoke(index: Int): Any = contentType.invoke(items[index])
}
