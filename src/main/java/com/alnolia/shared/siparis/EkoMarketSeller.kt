/*
 * Describes one seller for kotlinx.serialization, with its products carried as a list of
 * EkoMarketHit.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding: nullable ones become null, text becomes empty,
 * and products an empty list.
 */
@Serializable
data class EkoMarketSeller(
    val sellerId: String,
    val name: String,
    val city: String? = null,
    val description: String = "",
    val deliveryNote: String = "",
    val phone: String? = null,
    val kind: String? = null,
    val products: List<EkoMarketHit> = emptyList(),
    val linkId: String? = null,
)
