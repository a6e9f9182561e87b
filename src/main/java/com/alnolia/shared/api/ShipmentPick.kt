/*
 * Serializable pair of a product ID string and a boolean picked flag.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentPick(
    val productId: String,
    val picked: Boolean,
)
