/*
 * Serializable pair of an epoch day number and that day's integer slot values.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class BookingSlots(
    val epochDay: Long,
    val slots: List<Int>,
)
