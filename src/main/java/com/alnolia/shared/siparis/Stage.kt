/*
 * Stages are plain string codes; title turns each known code into a Turkish display label.
 */
package com.alnolia.shared.siparis

/** Sipariş aşamaları. */
object Stage {
    const val ONAY = "ONAY"
    const val ALINDI = "ALINDI"
    const val YOLDA = "YOLDA"
    const val TESLIM = "TESLIM"
    const val IPTAL = "IPTAL"

    /** Henüz sonuçlanmamış aşamalar. */
    val active = listOf(ONAY, ALINDI, YOLDA)

    /** Müşterinin işlem yapabildiği aşamalar. */
    val customerCanAct = listOf(ONAY, ALINDI)

    /**
     * Unknown codes fall back to the code itself, so title("X") returns "X".
     */
    fun title(s: String): String = when (s) {
        ONAY -> "Onay bekliyor"
        ALINDI -> "Alındı, hazırlanıyor"
        YOLDA -> "Yolda"
        TESLIM -> "Teslim edildi"
        IPTAL -> "İptal"
        else -> s
    }
}
