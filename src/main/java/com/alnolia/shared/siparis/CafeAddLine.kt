package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Eklenecek bir sipariş satırı. Fiyat kuruş, miktar binde bir birim cinsindendir
 * (1000 = 1 adet).
 */
@Serializable
data class CafeAddLine(
    val productId: String? = null,
    val name: String? = null,
    val priceKurus: Long? = null,
    val vatRate: Int = 10,
    val qtyMilli: Long = 1000L,
    val option: String? = null,
)
