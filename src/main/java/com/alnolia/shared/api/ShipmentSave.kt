/*
 * Serializable shipment payload where dayEpoch and documentIds are required, while id, vehicleId,
 * driverId and note default to null.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentSave(
    val id: String? = null,
    val dayEpoch: Long,
    val vehicleId: String? = null,
    val driverId: String? = null,
    val note: String? = null,
    val documentIds: List<String>,
)
