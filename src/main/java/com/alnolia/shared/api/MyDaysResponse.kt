/*
 * Carries one user's per-day totals and cancelled items.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Missing cancelled or serverTime fields decode as an empty list and zero.
 */
@Serializable
data class MyDaysResponse(
    val userId: String,
    val fullName: String,
    val days: List<UserDayTotals>,
    val cancelled: List<UserCancelledItem> = emptyList(),
    /** Серверное время ответа. */
    val serverTime: Long = 0L,
)
