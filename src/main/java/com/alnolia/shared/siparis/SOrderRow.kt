/*
 * Describes one order for kotlinx serialization; when missing from input, items default to an
 * empty list and note to null.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SOrderRow(
    val id: String,
    val number: String,
    val dateMillis: Long,
    val totalKurus: Long,
    val stage: String,
    val stageTitle: String,
    val items: List<SOrderItem> = emptyList(),
    val note: String? = null,
)
