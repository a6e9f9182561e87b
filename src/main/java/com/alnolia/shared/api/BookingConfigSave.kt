/*
 * Holds one booking setup as a plain serializable value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * When decoding, any omitted field takes its default shown here, so only enabled and slug must be
 * present.
 */
@Serializable
data class BookingConfigSave(
    val enabled: Boolean,
    val slug: String,
    val autoConfirm: Boolean = true,
    val slotMin: Int = 15,
    val minNoticeMin: Int = 60,
    val maxDays: Int = 30,
    val capacity: Int = 1,
    val days: List<BookingDay> = emptyList(),
    val staff: List<BookingStaff> = emptyList(),
    val closedDays: List<Long> = emptyList(),
    val notice: String? = null,
)
