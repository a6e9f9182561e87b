package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** Hedef dilimi → kazanılan prim. */
@Serializable data class BonusTier(val minPct: Int, val bonusKurus: Long)
