/*
 * Serializable bundle of one ShipmentRow with its lists of stop views and pick lines.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentDetail(
    val row: ShipmentRow,
    val stops: List<ShipmentStopView>,
    val picks: List<ShipmentPickLine>,
)
