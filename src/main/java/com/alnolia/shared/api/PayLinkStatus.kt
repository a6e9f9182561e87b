/*
 * Holds pay link status codes and maps each to a Turkish display title.
 */
package com.alnolia.shared.api

/** Ödeme linkinin durumu. */
object PayLinkStatus {
    const val OPEN = "OPEN"
    const val PAID = "PAID"
    const val EXPIRED = "EXPIRED"
    const val CANCELLED = "CANCELLED"
    /**
     * Unknown codes are returned unchanged.
     */
    fun title(s: String) = when (s) {
        OPEN -> "Ödeme bekleniyor"
        PAID -> "Ödendi"
        EXPIRED -> "Süresi doldu"
        CANCELLED -> "İptal"
        else -> s
    }
}
