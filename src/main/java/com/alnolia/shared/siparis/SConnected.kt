package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Satıcıya başarılı bağlanma sonucu.
 */
@Serializable
data class SConnected(
    val token: String,
    val sellerId: String,
    val sellerName: String,
    /** Bağlantı kuran müşterinin adı. */
    val customerTitle: String,
)
