package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Sipariş ürün modeli.
 */
@Serializable
data class SProduct(
    val id: String,
    val name: String,
    val category: String? = null,
    val units: List<SUnit>,
    val vatRate: Int = 0,
    val priceIncludesVat: Boolean = true,
    val aliases: List<String> = emptyList(),
    val options: List<String> = emptyList(),
    val group: String? = null,
    val dims: List<String> = emptyList(),
    val variant: List<String> = emptyList(),
    val stock: String? = null,
    val inStock: Boolean? = null,
    val minQtyMilli: Long = 0L,
    // Son kullanılan miktar ve birim kodu.
    val lastQtyMilli: Long = 0L,
    val lastUnitCode: String? = null,
)
