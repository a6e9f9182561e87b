package com.cybetra.defter.ui

/** Default content type for list items: always null. */
internal class PartyScreenNullContentType : (Any) -> Any? {
    /**
     * Returning null for every item puts all items under one content type.
     */
    override operator fun invoke(item: Any): Any? = null
}
