/*
 * Serializable push result; no field has a default, so decoding requires all three.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SyncPushResponse(
    val accepted: List<String>,
    val rejected: List<Rejected>,
    val serverTime: Long,
)
