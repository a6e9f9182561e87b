package com.alnolia.shared.domain

/**
 * Motora giren kalem.
 * [priceIncludesVat] KDV-dahil fiyat bayrağıdır.
 */
data class LineInput(
    val unitPriceKurus: Long,
    val qtyMilli: Long,
    val vatRate: Int,
    val discountsBp: List<Long> = emptyList(),
    val priceIncludesVat: Boolean = false,
)
