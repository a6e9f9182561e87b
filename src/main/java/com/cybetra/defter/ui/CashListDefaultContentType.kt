package com.cybetra.defter.ui

// Default content type for list items: none.
internal object CashListDefaultContentType : (Any?) -> Any? {
    /**
     * Null for every item, so no item is set apart by type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
