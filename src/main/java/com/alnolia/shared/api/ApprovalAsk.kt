package com.alnolia.shared.api

import kotlinx.serialization.Serializable

// ─── Approval ──────────────────────────────────────────────────────────────

@Serializable
data class ApprovalAsk(
    val customerId: String, val docType: String,
    val amountKurus: Long, val reasons: List<String>,
)
