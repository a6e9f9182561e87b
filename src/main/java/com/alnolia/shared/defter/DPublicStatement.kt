package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * Borç ekstresi anlık görüntüsü: firma adı, cari, bakiye ve satırlar.
 */
@Serializable
data class DPublicStatement(
    val businessName: String,
    val businessPhone: String,
    val partyName: String,
    val balanceKurus: Long,
    val entries: List<DEntry>,
    val generatedAt: Long,
    val personal: Boolean = false,
    val otherBalances: Map<String, Long> = emptyMap(),
)
