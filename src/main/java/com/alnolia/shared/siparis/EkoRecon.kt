package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Satıcı hesabı ↔ kendi kaydımız mutabakatı. */
@Serializable
data class EkoRecon(
    val sellerBalanceKurus: Long,
    val myBalanceKurus: Long,
    val match: Boolean,
    val rows: List<EkoReconRow>,
    val matchedCount: Int,
)
