package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Eko-Market sonucu — eşleşmeler ve satıcı listesi
 */
@Serializable
data class EkoMarketResult(
    val hits: List<EkoMarketHit>,
    val sellers: List<EkoMarketSeller>
)
