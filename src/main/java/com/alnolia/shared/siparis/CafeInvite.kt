package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Kafe daveti:
 *  - Paylaşılacak [message]
 *  - Davet [code] ve kısa [url]
 *  - Geçerlilik sonu [expiresAt]
 */
@Serializable
data class CafeInvite(
    val code: String,
    val url: String,
    val customerId: String,
    val customerTitle: String,
    val phone: String? = null,
    val message: String,
    val expiresAt: Long,
)
