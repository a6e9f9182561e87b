/*
 * Serializable record pairing a price list and product with a price and update time.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class PriceItemDto(
    val priceListId: String,
    val productId: String,
    val priceKurus: Long,
    val updatedAt: Long
)
