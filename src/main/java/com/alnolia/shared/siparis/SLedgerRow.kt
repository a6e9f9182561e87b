/*
 * Serializable ledger entry with a millisecond date, Long debit, credit and balance amounts, and
 * items that default to empty.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SLedgerRow(
    val dateMillis: Long,
    val description: String,
    val debitKurus: Long,
    val creditKurus: Long,
    val balanceKurus: Long,
    val items: List<SOrderItem> = emptyList(),
)
