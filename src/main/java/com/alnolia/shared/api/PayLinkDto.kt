package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Ödeme linki. */
@Serializable
data class PayLinkDto(
    val id: String,
    val number: String,
    val customerId: String,
    val customerTitle: String? = null,
    val userId: String,
    val userName: String? = null,
    val amountKurus: Long,
    val note: String? = null,
    val status: String,
    val url: String? = null,
    val createdAt: Long,
    val expiresAt: Long,
    val paidAt: Long? = null,
    val paymentId: String? = null,
    val paidKurus: Long? = null,
    val installments: Int? = null,
    val cardLast4: String? = null,
    val lastError: String? = null,
)
