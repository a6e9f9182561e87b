/*
 * Carries one customer's settings as a serializable value.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Omitted fields decode to defaults: no categories, ledger shown, auto-accept off.
 */
@Serializable
data class EkoCustomerSet(
    val customerId: String,
    val categories: List<String> = emptyList(),
    val showLedger: Boolean = true,
    val autoAccept: Boolean = false,
)
