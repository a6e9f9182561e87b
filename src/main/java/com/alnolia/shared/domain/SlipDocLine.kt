package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Order-slip line item, serialized as part of a slip document.
 *
 * - [code], [includesVat], [discountsBp] and [campaignFree] have defaults, so documents
 *   that leave them out still decode.
 * - [unitPriceKurus]/[netKurus] are integer kuruş, [discountsBp] are basis points and
 *   [qtyMilli] is the quantity in thousandths, never floating point.
 */
@Serializable
data class SlipDocLine(
    val name: String,
    val code: String = "",
    val qtyMilli: Long,
    val unitName: String,
    val unitPriceKurus: Long,
    val includesVat: Boolean = false,
    val discountsBp: List<Long> = emptyList(),
    val netKurus: Long,
    val campaignFree: Boolean = false,
)
