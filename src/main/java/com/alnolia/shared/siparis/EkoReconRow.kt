/*
 * One reconciliation line: a dated, numbered entry whose amount is held in kuruş.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding accept input without hint or sellerDocId keys.
 */
@Serializable
data class EkoReconRow(
    val dateMillis: Long,
    val number: String,
    val description: String,
    val amountKurus: Long,
    val side: String,
    val hint: String? = null,
    val sellerDocId: String? = null,
)
