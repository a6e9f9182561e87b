package com.cybetra.defter.ui

/** Default content type for list items: always null. */
internal class PartyScreenItemKeyNull : (Any) -> Any? {
    /**
     * Returning null for every item puts all items under one content type.
     */
    override operator fun invoke(item: Any): Any? = null
}
