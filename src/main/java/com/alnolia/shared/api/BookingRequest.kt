/*
 * Holds one booking request as a plain serializable value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * When decoding, staffId, note and consent may be absent and then take their defaults.
 */
@Serializable
data class BookingRequest(
    val serviceId: String,
    val staffId: String? = null,
    val epochDay: Long,
    val startMin: Int,
    val name: String,
    val phone: String,
    val note: String? = null,
    val consent: Boolean = false,
)
