/*
 * Holds one serializable payment, with the amount as a whole Long and dates as epoch millis or
 * epoch days.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be absent when decoding; direction then becomes IN, others null.
 */
@Serializable
data class PaymentDto(
    val id: String,
    val number: String,
    val customerId: String,
    val userId: String,
    val dateMillis: Long,
    val type: String,
    val amountKurus: Long,
    val bank: String? = null,
    val serialNo: String? = null,
    val dueEpochDay: Long? = null,
    val drawer: String? = null,
    val note: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val direction: String = "IN",
    val accountId: String? = null,
)
