/*
 * Holds one order as an immutable, serializable record of its customer, items, total, stage and
 * timing values.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding, but any property without one must be
 * present or decoding throws.
 */
@Serializable
data class CafeOrderView(
    val id: String,
    val number: String,
    val dateMillis: Long,
    val customerId: String,
    val customerTitle: String,
    val customerPhone: String? = null,
    val items: List<SOrderItem>,
    val totalKurus: Long,
    val note: String? = null,
    val voiceText: String? = null,
    val stage: String,
    val stageTitle: String,
    val locationFlag: String? = null,
    val distanceM: Int? = null,
    val updatedAt: Long = 0L,
    val remindedAt: Long? = null,
    val newCustomer: Boolean = false
)
