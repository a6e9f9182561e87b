package com.alnolia.shared.api

import kotlinx.serialization.Serializable

// ── Duplicate check ────────────────────────────────────────────────────────────

@Serializable
data class DuplicateCheck(
    val supplierId: String? = null,
    val supplierTitle: String? = null,
    val docs: List<DuplicateDoc> = emptyList()
)
