/*
 * Pairs one seller with one product listing, with the price as a Long plus VAT, category and stock
 * fields.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be missing from the input, but a missing field without a
 * default makes kotlinx.serialization throw.
 */
@Serializable
data class EkoMarketHit(
    val sellerId: String,
    val sellerName: String,
    val city: String? = null,
    val productId: String,
    val name: String,
    val category: String? = null,
    val priceKurus: Long,
    val unitName: String,
    val vatRate: Int = 0,
    val priceIncludesVat: Boolean = false,
    val stock: String? = null,
    val inStock: Boolean? = null,
)
