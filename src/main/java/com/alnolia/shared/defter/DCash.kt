package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/** Gelir / Gider kaydı. */
@Serializable
data class DCash(
    val id: String,
    val type: String,
    val amountKurus: Long,
    val category: String = "",
    val note: String = "",
    val dateMillis: Long,
    val deleted: Boolean = false,
    val updatedAt: Long = 0L,
)
