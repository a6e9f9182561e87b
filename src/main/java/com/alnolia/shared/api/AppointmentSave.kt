/*
 * Holds an appointment save request as a serializable value, where only epochDay, startMin and
 * name are required and all other fields default to null or false.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * With Json's default settings, fields still at their defaults are left out when encoding, and
 * missing ones fall back to those defaults when decoding.
 */
@Serializable
data class AppointmentSave(
    val id: String? = null,
    val serviceId: String? = null,
    val serviceName: String? = null,
    val durationMin: Int? = null,
    val priceKurus: Long? = null,
    val staffId: String? = null,
    val epochDay: Long,
    val startMin: Int,
    val name: String,
    val phone: String? = null,
    val note: String? = null,
    val customerId: String? = null,
    val force: Boolean = false,
)
