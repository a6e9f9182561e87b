/*
 * Pairs a PartyE with figures held beside it (balance, entry count, dates and per-key Long totals
 * in others); every field after entryCount has a default.
 */
package com.cybetra.defter.data

data class PartyRow(
    val party: PartyE,
    val balance: Long,
    val lastAt: Long?,
    val lastPaidAt: Long?,
    val overdueDue: Long?,
    val entryCount: Int,
    val others: Map<String, Long> = emptyMap(),
    val overdueKurus: Long = 0L,
    val nextDue: Long? = null,
    val nextDueKurus: Long = 0L,
)
