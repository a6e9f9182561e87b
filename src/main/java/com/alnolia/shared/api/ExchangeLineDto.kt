package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Exchange line.
 *
 * @property productId Product ID of the exchanged item.
 * @property unitCode Unit code selected for the exchanged quantity.
 * @property qtyMilli Exchanged quantity in milli units.
 * @property qtyBaseMilli Exchanged quantity converted to the product base unit in milli units.
 * @property productName Optional product display name.
 * @property unitName Optional unit display name.
 */
@Serializable
data class ExchangeLineDto(
    val productId: String,
    val unitCode: String,
    val qtyMilli: Long,
    val qtyBaseMilli: Long = 0,
    val productName: String? = null,
    val unitName: String? = null,
)
