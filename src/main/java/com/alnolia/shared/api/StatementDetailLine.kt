/*
 * One serializable statement line: quantity and discount are strings, unit price and total are
 * Long amounts, and free defaults to false.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StatementDetailLine(
    val name: String,
    val qty: String,
    val unitPriceKurus: Long,
    val discount: String? = null,
    val totalKurus: Long,
    val free: Boolean = false,
)
