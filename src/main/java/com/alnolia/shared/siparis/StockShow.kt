/*
 * Stock display modes are string codes, and all lists every mode for selection.
 */
package com.alnolia.shared.siparis

/** Stokun nasıl gösterileceği. */
object StockShow {
    const val GIZLE = "GIZLE"
    const val VARYOK = "VARYOK"
    const val MIKTAR = "MIKTAR"

    val all = listOf(GIZLE, VARYOK, MIKTAR)

    /**
     * VARYOK and any unrecognised code both get the "Var / yok" label.
     */
    fun title(s: String) = when (s) {
        GIZLE -> "Gösterme"
        MIKTAR -> "Miktar"
        else -> "Var / yok"
    }
}
