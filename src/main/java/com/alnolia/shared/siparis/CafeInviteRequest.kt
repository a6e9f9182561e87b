package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Kafe daveti isteği: cari [customerId] ya da ad ([title]) + telefon ([phone]).
 * Tüm alanlar isteğe bağlıdır.
 */
@Serializable
data class CafeInviteRequest(
    val customerId: String? = null,
    val title: String? = null,
    val phone: String? = null,
)
