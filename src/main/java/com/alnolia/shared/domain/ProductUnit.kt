package com.alnolia.shared.domain

/**
 * Ürünün bir birimi: ad, kod ve "baz birime göre katsayısı".
 *
 * [factorMilli]: bu birimden 1 tanenin kaç baz birime karşılık geldiği (binde hassasiyetle).
 * Örn. 9 kg paket için baz birim kg ise factorMilli = 9000.
 */
data class ProductUnit(
    val code: String,          // "AD", "KG", "PAK"
    val name: String,          // "Adet", "Kilogram", "Paket"
    val factorMilli: Long,     // 1000‰ hassasiyet
    val isBase: Boolean = false,
) {
    /**
     * A factor of zero or less is rejected. Example: 2 packs (2000) at factor 9000 convert to
     * 18000 base milli, which is 18 kg.
     */
    init { require(factorMilli > 0) { "Birim katsayısı pozitif olmalı" } }

    /** Bu birimdeki miktarı baz birime çevirir: miktar * katsayı. */
    fun toBase(qtyMilli: Long): Long = Money.roundDiv(qtyMilli * factorMilli, 1_000L)

    /** Baz birim fiyatından bu birim fiyatı (birim * katsayı). */
    fun priceFromBase(basePriceKurus: Long): Long = Money.roundDiv(basePriceKurus * factorMilli, 1_000L)
}
