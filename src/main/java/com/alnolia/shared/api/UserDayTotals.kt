package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Totals for one user on one day, keyed by [epochDay].
 *
 * Money amounts are integer kurus.
 */
@Serializable
data class UserDayTotals(
    val epochDay: Long,
    val invoiceCount: Int = 0,
    val invoiceKurus: Long = 0,
    val despatchCount: Int = 0,
    val despatchKurus: Long = 0,
    val salesKurus: Long = 0,
    val orderCount: Int = 0,
    val orderKurus: Long = 0,
    val returnCount: Int = 0,
    val returnKurus: Long = 0,
    val quoteCount: Int = 0,
    val collectionCount: Int = 0,
    /** Payment type → collected kurus. */
    val collectionByType: Map<String, Long> = emptyMap(),
    val paymentOutCount: Int = 0,
    val paymentOutKurus: Long = 0,
    /** Customers visited this day. */
    val visitedCustomerIds: List<String> = emptyList(),
    val noSaleCount: Int = 0
) {
    /**
     * Recomputed on every read and not serialized, since it has no backing field; an empty map
     * gives 0. For example, two payment types holding 1500 and 2500 give 4000.
     */
    val collectionKurus: Long get() = collectionByType.values.sum()

    /** Sum of all record counts; [noSaleCount] is not included. */
    val recordCount: Int
        get() = invoiceCount + despatchCount + orderCount + returnCount +
            quoteCount + collectionCount + paymentOutCount
}
