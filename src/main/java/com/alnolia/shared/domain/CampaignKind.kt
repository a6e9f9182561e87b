/*
 * Three string constants identify campaign kinds, `all` lists them in a fixed order, and `title`
 * maps each kind to its display label.
 */
package com.alnolia.shared.domain

/**
 * Kampanya türleri.
 */
object CampaignKind {
    const val QTY_DISCOUNT = "QTY_DISCOUNT"
    const val FREE_GOODS = "FREE_GOODS"
    const val AMOUNT_DISCOUNT = "AMOUNT_DISCOUNT"

    /** Sabit sıra. */
    val all = listOf(FREE_GOODS, QTY_DISCOUNT, AMOUNT_DISCOUNT)

    /**
     * Any kind outside the three constants is returned unchanged, so unrecognised values still get
     * a label.
     */
    fun title(k: String) = when (k) {
        QTY_DISCOUNT -> "Miktar iskontosu"
        FREE_GOODS -> "Alana bedava"
        AMOUNT_DISCOUNT -> "Tutar iskontosu"
        else -> k
    }
}
