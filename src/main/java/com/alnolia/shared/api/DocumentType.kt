/*
 * Holds string codes for document types and groups the three purchase codes in one list.
 */
package com.alnolia.shared.api

/** Document type codes. */
object DocumentType {
    const val SALES_INVOICE = "INVOICE"
    const val SALES_DESPATCH = "DESPATCH"
    const val QUOTE = "QUOTE"
    const val ORDER = "ORDER"
    const val RETURN = "RETURN"
    const val PURCHASE = "PURCHASE"
    /**
     * The stored code differs from the constant's name, so compare against the constant.
     */
    const val PURCHASE_RETURN = "PRETURN"
    const val PURCHASE_DESPATCH = "PDESPATCH"

    /** Purchase-side document types. */
    val purchaseSide = listOf(PURCHASE, PURCHASE_RETURN, PURCHASE_DESPATCH)
}
