package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Cross-purchase memory result for one customer. The avg interval and
 * days-since are in DAYS, so each customer is judged against their own
 * usual pace.
 */
@Serializable
data class CustomerAlert(
    val customerId: String = "",
    /** Distinct purchase days in the lookback window. */
    val purchaseDays: Int,
    /** Mean gap between purchase days; null if < 3 purchase days. */
    val avgIntervalDays: Int?,
    /** Days since the most recent purchase day (vs today). */
    val daysSince: Int?,
    /** Overdue: gap well exceeds their own typical cadence. */
    val lapsing: Boolean,
    /**
     * SKUs bought in most recent qualifying purchases but NOT in the
     * current visit — "always takes X, didn't this time". Ranked by
     * recent frequency.
     */
    val missedInLast: List<String> = emptyList(),
    val comparedPurchases: Int = 0,
) {
    /** True when there is anything worth surfacing. */
    val hasAlert: Boolean get() = lapsing || missedInLast.isNotEmpty()
}
