package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Satıcıya bağlanma isteği.
 */
@Serializable
data class SConnect(
    /** Satıcı davet kodu. */
    val code: String,
    val deviceName: String = "",
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracyM: Int? = null,
)
