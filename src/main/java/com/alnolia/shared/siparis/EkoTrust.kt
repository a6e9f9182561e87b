/*
 * Defines trust-class codes and maps each code to its display title.
 */
package com.alnolia.shared.siparis

/** Müşteriye verilen güven sınıfı. */
object EkoTrust {
    const val YENI = "YENI"
    const val GUVENILIR = "GUVENILIR"
    const val ENGELLI = "ENGELLI"

    /**
     * Null or unrecognised codes give an empty title.
     */
    fun title(t: String?) = when (t) {
        GUVENILIR -> "Güvenilir"
        YENI -> "Yeni müşteri (doğrulanmadı)"
        ENGELLI -> "Engelli"
        else -> ""
    }
}
