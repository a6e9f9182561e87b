package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** A user's most recent recorded location, with an optional customer title and a count for today. */
@Serializable
data class LastSeenRow(
    val userId: String,
    val userName: String,
    val at: Long,
    val lat: Double,
    val lon: Double,
    val what: String,
    val customerTitle: String? = null,
    val todayCount: Int = 0,
)
