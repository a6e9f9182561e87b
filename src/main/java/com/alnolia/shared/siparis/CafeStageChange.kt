package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Sipariş aşama değişikliği isteği. */
@Serializable data class CafeStageChange(
    val stage: String,
    val cash: Boolean = false,
    val reason: String? = null
)
