package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Ekoya bağlı bir müşteri (wire).
 */
@Serializable
data class EkoCustomerLink(
    val linkId: String,
    val buyerName: String,
    val customerId: String,
    val customerTitle: String,
    val balanceKurus: Long,
    val sinceMillis: Long,
)
