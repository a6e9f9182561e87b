/*
 * A serializable payment notice record with a whole-number Long amount.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Only note has a default, so decoding tolerates its absence; every other field must be present.
 */
@Serializable
data class EkoPayNotice(
    val id: String,
    val buyerName: String,
    val customerId: String,
    val amountKurus: Long,
    val type: String,
    val typeTitle: String,
    val dateMillis: Long,
    val note: String? = null,
    val status: String
)
