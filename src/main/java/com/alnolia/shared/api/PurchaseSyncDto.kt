/*
 * Holds one purchase record and its lines as a serializable payload for sync.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Absent optional fields decode to their defaults, so stock and ledger flags become true.
 */
@Serializable
data class PurchaseSyncDto(
    val id: String,
    val supplierId: String,
    val dateMillis: Long,
    val dueDays: Int = 0,
    val supplierDocNo: String? = null,
    val note: String? = null,
    val type: String,
    val lines: List<PurchaseSyncLine>,
    val applyStock: Boolean = true,
    val applyLedger: Boolean = true,
)
