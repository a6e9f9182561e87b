/*
 * Serializable open or closed flag for a single date, identified by its epochDay count rather than
 * a weekday number.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class BookingOpenDay(
    val epochDay: Long,
    val open: Boolean,
)
