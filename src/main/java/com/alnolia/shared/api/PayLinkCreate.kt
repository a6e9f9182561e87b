/*
 * Serializable pay link creation request; omitted note and hours take defaults.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable data class PayLinkCreate(
    val id: String, val customerId: String, val amountKurus: Long,
    val note: String? = null, val hours: Int = 72
)
