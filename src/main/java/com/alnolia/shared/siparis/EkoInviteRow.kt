package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Bir müşterinin aktivasyon kodu (davet) satırı; kodun son geçerlilik
 * zamanı, eşleşen firma adı ve cihaz sayısı tek objede.
 */
@Serializable
data class EkoInviteRow(
    val customerId: String,
    val customerTitle: String,
    val code: String,
    val expiresAt: Long,
    val matchedFirm: String? = null,
    val devices: Int = 0,
    val hasTaxNo: Boolean = false,
)
