package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** A quantity tier: a minimum quantity [minQtyMilli] and the discount [discountBp] (basis points) it earns. */
@Serializable
data class CampaignTier(
    val minQtyMilli: Long,
    val discountBp: Long,
)
