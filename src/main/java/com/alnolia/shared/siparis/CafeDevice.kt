package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Kayıtlı bir cihaz.
 */
@Serializable
data class CafeDevice(
    val id: String,
    val customerId: String,
    val customerTitle: String,
    val deviceName: String,
    val createdAt: Long,
    val lastSeenAt: Long,
)
