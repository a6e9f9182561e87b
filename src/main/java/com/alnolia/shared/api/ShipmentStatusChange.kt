/*
 * Serializable payload carrying a shipment's new status as a plain string.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentStatusChange(val status: String)
