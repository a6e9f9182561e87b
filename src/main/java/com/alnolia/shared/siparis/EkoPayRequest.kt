/*
 * Holds one payment as a serializable record, with its amount as a whole Long count of kurus.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoPayRequest(
    val id: String,
    val amountKurus: Long,
    val type: String = "NAKIT",
    val note: String? = null,
    val accountId: String? = null,
)
