package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** Kampanya tanımı; eksik alanlar varsayılan değer alır. */
@Serializable
data class CampaignDto(
    val id: String,
    val name: String,
    val kind: String,
    val active: Boolean = true,
    val startEpochDay: Long? = null,
    val endEpochDay: Long? = null,
    val customerGroup: String? = null,
    val productIds: List<String> = emptyList(),
    val category: String? = null,
    val brand: String? = null,
    val minQtyMilli: Long = 0,
    val freeProductId: String? = null,
    val freeQtyMilli: Long = 0,
    val repeat: Boolean = true,
    val tiers: List<CampaignTier> = emptyList(),
    val minAmountKurus: Long = 0,
    val discountBp: Long = 0,
    val onOrders: Boolean = true,
    val note: String? = null,
    val updatedAt: Long = 0,
)
