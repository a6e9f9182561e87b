/*
 * Holds one purchase record: document, product, day and base-unit quantity.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization generates a serializer covering all four properties.
 */
@Serializable
data class PurchaseEvent(
    val docId: String,
    val productId: String,
    val epochDay: Long,
    val qtyBaseMilli: Long,
)
