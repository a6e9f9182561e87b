package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Bir müşteriye ait değişim kaydı ve satırları.
 */
@Serializable
data class ExchangeDto(
    val id: String,
    val customerId: String,
    val dateMillis: Long,
    val reason: String = "HASARLI",
    val note: String? = null,
    val lines: List<ExchangeLineDto>,
    val lat: Double? = null,
    val lon: Double? = null,
    val number: String? = null,
    val customerTitle: String? = null,
    val userName: String? = null,
    val vehiclePlate: String? = null,
    val cancelled: Boolean = false
)
