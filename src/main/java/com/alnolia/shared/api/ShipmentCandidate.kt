/*
 * Holds one kotlinx-serializable record of a document with its customer, date in milliseconds,
 * total and status.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * When decoding, district and userName may be absent and then default to null.
 */
@Serializable
data class ShipmentCandidate(
    val documentId: String,
    val type: String,
    val number: String,
    val dateMillis: Long,
    val customerId: String,
    val customerTitle: String,
    val district: String? = null,
    val totalKurus: Long,
    val status: String,
    val userName: String? = null
)
