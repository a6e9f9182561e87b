package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ProductDto(
    val id: String,
    val code: String,
    val name: String,
    val barcode: String? = null,
    val brand: String? = null,
    val category: String? = null,
    val vatRate: Int,
    val basePriceKurus: Long,                 // esas satış fiyatı (düzey 1)
    val priceIncludesVat: Boolean = false,    // true → fiyat KDV dahil
    val shelfLifeTracked: Boolean = false,    // true → son kullanma tarihi takibi
    val units: List<UnitDto>,
    val stockBaseMilli: Long = 0L,
    val active: Boolean = true,
    val updatedAt: Long,
    val purchasePriceKurus: Long? = null,             // alış fiyatı
    val purchaseVatRate: Int? = null,                 // alış KDV oranı
    // satış fiyat düzeyleri (yalnız üst düzeyler) — düzey 1 = basePriceKurus
    val minPriceKurus: Long? = null,
    val extraPrices: List<Long>? = null,
    // kart sınıflama + uyarı
    val cardType: String? = null,
    val subCategory: String? = null,
    val minStockBaseMilli: Long? = null,
    val maxDiscountBp: Long? = null,
    val description: String? = null,
    val imageAt: Long? = null,                        // görsel zamanı
    val containerId: String? = null,                  // bağlı kap/ambalaj ürünü
    val containerUnit: String? = null,                // kap birimi
) {
    /** Ürünün verilen (kalem) fiyat düzeyindeki birim satış fiyatı; boşsa baz fiyat. */
    fun priceForLevel(level: Int?): Long {
        // No level on the line item means the base level.
        val lvl = level ?: 1
        // Zero and negative levels are treated as level 1, not rejected.
        if (lvl <= 1) return basePriceKurus
        // Level 2 maps to extraPrices[0]; a missing, zero or negative entry falls back to the base
        // price, e.g. extraPrices [1500, 0] gives 1500 at level 2 and basePriceKurus at level 3.
        return extraPrices?.getOrNull(lvl - 2)?.takeIf { it > 0 } ?: basePriceKurus
    }
}
