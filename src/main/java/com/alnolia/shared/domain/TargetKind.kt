/*
 * Holds the target kind codes as string constants, with a lookup that turns a code into a display
 * title and a check for which kinds are money amounts.
 */
package com.alnolia.shared.domain

/** Hedef türleri. */
object TargetKind {
    const val SALES = "SALES"                  // Satış tutarı (ciro)
    const val COLLECTION = "COLLECTION"        // Tahsilat
    const val QTY = "QTY"                      // Ürün miktarı
    const val VISITS = "VISITS"                // Ziyaret sayısı
    const val NEW_CUSTOMERS = "NEW_CUSTOMERS"  // Yeni müşteri

    val all = listOf(SALES, COLLECTION, QTY, VISITS, NEW_CUSTOMERS)

    /**
     * Unknown codes fall back to the code itself, so title("X") returns "X".
     */
    fun title(k: String): String = when (k) {
        SALES -> "Satış tutarı"
        COLLECTION -> "Tahsilat"
        QTY -> "Ürün miktarı"
        VISITS -> "Ziyaret"
        NEW_CUSTOMERS -> "Yeni müşteri"
        else -> k
    }

    /**
     * Only SALES and COLLECTION are money; QTY, VISITS and NEW_CUSTOMERS return false.
     */
    fun isMoney(k: String): Boolean = k == SALES || k == COLLECTION
}
