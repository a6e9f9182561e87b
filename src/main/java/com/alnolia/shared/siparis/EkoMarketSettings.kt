/*
 * An immutable settings record for a market option, which kotlinx.serialization can encode and
 * decode.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that leaves out a field uses that default
 * instead of failing.
 */
@Serializable
data class EkoMarketSettings(
    val enabled: Boolean = false,
    val displayName: String = "",
    val description: String = "",
    val deliveryNote: String = "",
    val cities: List<String> = emptyList(),
    val people: Boolean = true,
    val firms: Boolean = true,
    val productCount: Int = 0,
    val city: String? = null,
    val newLimitKurus: Long = 200000,
    val peopleAvailable: Boolean = false
)
