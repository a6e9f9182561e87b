/*
 * Holds the fixed booking status codes as plain strings and maps each code to a short label and to
 * a message for the customer.
 */
package com.alnolia.shared.api

object BookingStatus {
    const val BEKLIYOR = "BEKLIYOR"
    const val ONAYLI = "ONAYLI"
    const val GELDI = "GELDI"
    const val GELMEDI = "GELMEDI"
    const val IPTAL = "IPTAL"

    val all: List<String> = listOf(BEKLIYOR, ONAYLI, GELDI, GELMEDI, IPTAL)

    /**
     * GELMEDI and IPTAL are left out, so only these three codes count as active.
     */
    val active: Set<String> = setOf(BEKLIYOR, ONAYLI, GELDI)

    /**
     * An unrecognized code is returned unchanged as its own label.
     */
    fun title(s: String): String = when (s) {
        BEKLIYOR -> "Onay bekliyor"
        ONAYLI -> "Onaylı"
        GELDI -> "Geldi"
        GELMEDI -> "Gelmedi"
        IPTAL -> "İptal"
        else -> s
    }

    /**
     * An unrecognized code yields empty text instead of echoing the code.
     */
    fun customerText(s: String): String = when (s) {
        BEKLIYOR -> "Randevu talebiniz alındı, onay bekleniyor."
        ONAYLI -> "Randevunuz onaylandı."
        GELDI -> "Randevunuz tamamlandı. Teşekkür ederiz."
        GELMEDI -> "Randevuya gelinmedi."
        IPTAL -> "Randevu iptal edildi."
        else -> ""
    }
}
