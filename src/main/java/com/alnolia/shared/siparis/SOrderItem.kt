package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Bir sipariste bulunan bir kalem. */
@Serializable
data class SOrderItem(
    val name: String,
    val qtyMilli: Long,
    val unitName: String,
    val totalKurus: Long,
    /** Çeşitlilik/ölçü anahtarı. Yoksa null. */
    val option: String? = null,
)
