package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Sipariş katalogunda eksik olan kalemleri ekleme isteği.
 */
@Serializable
data class CafeCatalogAdd(
    val keys: List<String>,
)
