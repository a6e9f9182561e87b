/*
 * Serializable pairing of variant value strings with one whole-number Long price.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class CafeVariantPrice(
    val values: List<String>,
    val priceKurus: Long,
)
