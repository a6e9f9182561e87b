/*
 * Carries one payment slip record: its direction, cancel flag, customer, optional method details,
 * amount and optional prior balance, serializable through kotlinx.serialization.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Money is held as whole kuruş in Long, so 12.50 becomes 1250. Fields with defaults may be absent
 * from decoded input.
 */
@Serializable
data class SlipPaymentData(
    val outbound: Boolean,
    val cancelled: Boolean = false,

    val number: String,
    val dateMillis: Long,

    val customer: SlipCustomer,

    val typeTitle: String,

    // Metot ayrıntıları (isteğe bağlı)
    val bank: String? = null,
    val serialNo: String? = null,
    val dueText: String? = null,        // vade tarihi
    val drawer: String? = null,         // keşideci

    val amountKurus: Long,

    // Bakiye
    val prevBalanceKurus: Long? = null, // işlem öncesi bakiye
    val showBalance: Boolean = true,

    val note: String? = null,
    val userName: String
)
