package com.alnolia.shared.api

import kotlinx.serialization.Serializable

// Alım faturası sync satırı: tutarlar kuruş, miktar milli, iskontolar baz puan (bp) olarak tamsayı.
// priceIncludesVat verilmezse false.

@Serializable data class PurchaseSyncLine(
    val productId: String, val unitCode: String,
    val qtyMilli: Long, val unitPriceKurus: Long,
    val discountsBp: List<Long> = emptyList(), val vatRate: Int,
    val priceIncludesVat: Boolean = false,
)
