/*
 * Serializable wrapper for a list of stop ID strings, which keeps list order.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentOrder(val stopIds: List<String>)
