package com.alnolia.shared.api

import kotlinx.serialization.Serializable

// ─── Sevkiyat ─────────────────────────────────────────────────────────────────
@Serializable
data class ShipmentRow(
    val id: String,
    val number: String,
    val dayEpoch: Long,
    val vehicleId: String? = null,
    val vehicleName: String? = null,
    val driverId: String? = null,
    val driverName: String? = null,
    val status: String,
    val note: String? = null,
    val stops: Int,
    val delivered: Int,
    val failed: Int,
    val totalKurus: Long,
    val pickedLines: Int = 0,
    val pickLines: Int = 0,
)
