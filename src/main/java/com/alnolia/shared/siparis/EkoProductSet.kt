/*
 * Holds one product's settings as a serializable record; only productId is required, and every
 * other field falls back to its default.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoProductSet(
    val productId: String,
    val visible: Boolean = true,
    val orderPriceKurus: Long? = null,
    val stockShow: String = "VARYOK",
    val minQtyMilli: Long = 0,
    val market: Boolean = false,
)
