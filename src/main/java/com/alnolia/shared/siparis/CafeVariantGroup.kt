package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Varyant grubu.
 *  [options] = isteğe bağlı ayrı seçenek metni; [prices]'a girmez. */
@Serializable data class CafeVariantGroup(
    val group: String,
    val dims: List<CafeDim>,
    val prices: List<CafeVariantPrice>,
    val vatRate: Int = 10,
    val options: String? = null
)
