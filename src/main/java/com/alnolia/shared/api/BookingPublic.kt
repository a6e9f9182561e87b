package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Müşterinin gördüğü herkese açık randevu sayfası verisi. */
@Serializable
data class BookingPublic(
    val firmName: String,
    val firmPhone: String? = null,
    val address: String? = null,
    val enabled: Boolean,
    val notice: String? = null,
    val services: List<BookingServiceDto>,
    val staff: List<BookingStaff>,
    val days: List<BookingOpenDay>,
)
