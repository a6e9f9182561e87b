package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Sipariş talebinin wire modeli. `id` ve `lines` zorunlu; diğer alanlar
 * opsiyonel ve varsayılan olarak null.
 */
@Serializable
data class SOrderRequest(
    val id: String,
    val lines: List<SOrderLine>,
    val note: String? = null,
    // Konum (opsiyonel).
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracyM: Int? = null,
    // Sesli siparişin metni (opsiyonel).
    val voiceText: String? = null
)
