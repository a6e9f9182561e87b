package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Bakiye devri sonucu. [fromBalanceKurus]: devir sonrası devreden hesabın
 * kalan bakiyesi.
 */
@Serializable
data class HandoverResult(
    val fromAccount: String,
    val toAccount: String,
    val amountKurus: Long,
    val fromBalanceKurus: Long,
    val dateMillis: Long,
)
