/*
 * Serializable record for one product line on a shipment pick list, with its quantity and pick
 * status.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Because pickedBy and pickedAt default to null, decoded input may leave them out.
 */
@Serializable
data class ShipmentPickLine(
    val productId: String,
    val code: String,
    val name: String,
    val qtyBaseMilli: Long,
    val qtyText: String,
    val picked: Boolean,
    val pickedBy: String? = null,
    val pickedAt: Long? = null,
)
