/*
 * Serializable record pairing a staff member's id with their display name.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class BookingStaff(
    val id: String,
    val name: String,
)
