/*
 * Serializable row for one supplier link, holding two Long balances, counters and display flags.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless the five fields without defaults are present.
 */
@Serializable
data class EkoSupplierRow(
    val linkId: String,
    val sellerName: String,
    val supplierCustomerId: String,
    val sellerBalanceKurus: Long,
    val myBalanceKurus: Long,
    val pendingInvoices: Int = 0,
    val openOrders: Int = 0,
    val cafe: Boolean = false,
    val showLedger: Boolean = true,
)
