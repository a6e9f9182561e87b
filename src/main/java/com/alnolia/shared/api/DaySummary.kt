package com.alnolia.shared.api

import kotlinx.serialization.Serializable

// --- Günlük özet ---
@Serializable
data class DaySummary(
    val userId: String,
    val fullName: String,
    val orderCount: Int,
    val orderTotalKurus: Long,
    val invoiceTotalKurus: Long,
    val collectionByType: Map<String, Long>,
    val visitCount: Int,
    val noSaleCount: Int
)
