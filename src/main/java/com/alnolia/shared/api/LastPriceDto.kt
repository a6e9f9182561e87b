package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Bir üründeki son satış fiyatı.
 *
 * [priceIncludesVat] → fiyat KDV DAHİL mi;
 * [discountsBp] → indirim kırımları (baz puan).
 * Bu iki alan yanıtta yoksa varsayılan değerleri kullanılır.
 */
@Serializable
data class LastPriceDto(
    val productId: String,
    val unitCode: String,
    val unitPriceKurus: Long,
    val discountsBp: List<Long> = emptyList(),
    val priceIncludesVat: Boolean = false,
    val dateMillis: Long,
    val number: String,
)
