/*
 * Serializable statement payload pairing one customer's id and title with its statement lines and
 * a Long balanceKurus.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StatementResponse(
    val customerId: String,
    val customerTitle: String,
    val lines: List<StatementLine>,
    val balanceKurus: Long,
)
