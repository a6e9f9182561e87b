package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * Senkronizasyon verisi: taraflar, kayıtlar ve kasa hareketleri.
 */
@Serializable
data class DSync(
    val since: Long = 0,
    val parties: List<DParty> = emptyList(),
    val entries: List<DEntry> = emptyList(),
    val cash: List<DCash> = emptyList(),
    val v: Int = 1,
)
