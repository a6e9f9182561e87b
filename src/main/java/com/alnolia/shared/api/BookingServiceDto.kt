/*
 * Serializable record of a bookable service; fields with defaults may be left out of decoded
 * input.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class BookingServiceDto(
    val id: String = "",
    val name: String,
    val durationMin: Int,
    val priceKurus: Long = 0,
    val description: String? = null,
    val active: Boolean = true,
    val sort: Int = 0,
)
