package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * The order list, the cafe settings and the server's current time,
 * carried together in one payload.
 */
@Serializable
data class CafeBoard(
    val orders: List<CafeOrderView>,
    val settings: CafeSettingsDto,
    val serverTime: Long,
)
