/*
 * Holds payment type codes, their full list, and Turkish display titles.
 */
package com.alnolia.shared.api

/** Ortak ödeme türleri. */
object PaymentType {
    const val CASH = "NAKIT"
    const val CARD = "KREDI_KARTI"
    const val CHEQUE = "CEK"
    const val NOTE = "SENET"
    const val TRANSFER = "HAVALE"
    /**
     * Includes all five codes, in declaration order.
     */
    val all = listOf(CASH, CARD, CHEQUE, NOTE, TRANSFER)
    /**
     * Unrecognised codes are returned unchanged.
     */
    fun title(t: String) = when (t) {
        CASH -> "Nakit"; CARD -> "Kredi kartı"; CHEQUE -> "Çek"; NOTE -> "Senet"; TRANSFER -> "Havale/EFT"
        else -> t
    }
}
