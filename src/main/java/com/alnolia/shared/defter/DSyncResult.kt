/*
 * Serializable holder of a cursor, parties, entries and one business; rejected and cash default to
 * empty lists.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DSyncResult(
    val cursor: Long,
    val parties: List<DParty>,
    val entries: List<DEntry>,
    val business: DBusiness,
    val rejected: List<String> = emptyList(),
    val cash: List<DCash> = emptyList(),
)
