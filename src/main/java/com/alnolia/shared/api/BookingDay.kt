/*
 * Serializable hours for one day, in minutes: defaults run 540 (9*60) to 1140 (19*60), with no
 * break unless both break fields are set.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class BookingDay(
    val day: Int,
    val open: Boolean,
    val from: Int = 9 * 60,
    val to: Int = 19 * 60,
    val breakFrom: Int? = null,
    val breakTo: Int? = null,
)
