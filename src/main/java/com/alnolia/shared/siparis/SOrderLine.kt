package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Tek bir sipariş satırı. */
@Serializable
data class SOrderLine(
    val productId: String,
    val unitCode: String,
    val qtyMilli: Long,
    /** Çeşitlilik/ölçü anahtarı. Yoksa null. */
    val option: String? = null,
)
