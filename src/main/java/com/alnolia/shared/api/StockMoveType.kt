/*
 * Defines stock move type codes and maps each to its display title, returning unknown codes
 * unchanged.
 */
package com.alnolia.shared.api

object StockMoveType {
    const val IN = "GIRIS"
    const val OUT = "CIKIS"
    const val COUNT = "SAYIM"

    fun title(t: String) = when (t) {
        IN -> "Giriş"
        OUT -> "Çıkış"
        COUNT -> "Sayım"
        else -> t
    }
}
