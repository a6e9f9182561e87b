/*
 * A serializable statement row: a millisecond timestamp, text fields, and debit, credit and
 * balance as Long amounts; refId is null when absent.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StatementLine(
    val dateMillis: Long,
    val type: String,
    val number: String,
    val description: String,
    val debitKurus: Long,
    val creditKurus: Long,
    val balanceKurus: Long,
    val refId: String? = null,
)
