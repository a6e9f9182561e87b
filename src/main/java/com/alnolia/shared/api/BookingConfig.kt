/*
 * Booking settings, with days, staff, closed days and services, as one serializable value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * On decoding, available, enabled, slug and url are required; other missing fields take their
 * defaults, such as empty lists or null.
 */
@Serializable
data class BookingConfig(
    val available: Boolean,
    val enabled: Boolean,
    val slug: String,
    val url: String,
    val autoConfirm: Boolean = true,
    val slotMin: Int = 15,
    val minNoticeMin: Int = 60,
    val maxDays: Int = 30,
    val capacity: Int = 1,
    val days: List<BookingDay> = emptyList(),
    val staff: List<BookingStaff> = emptyList(),
    val closedDays: List<Long> = emptyList(),
    val notice: String? = null,
    val services: List<BookingServiceDto> = emptyList(),
    val staffLimit: Int? = null,
)
