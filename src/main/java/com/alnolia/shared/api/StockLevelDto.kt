/*
 * Serializable stock level for one product, with its quantity as a Long qtyBaseMilli.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StockLevelDto(val productId: String, val qtyBaseMilli: Long)
