package com.alnolia.shared.domain

/**
 * Per-customer purchase memory, computed deterministically from recorded
 * purchase events over the last 180 days.
 *
 * Pure (no IO).
 */
object CustomerTrend {

    /** Need this many purchases before a cadence means anything. */
    const val MIN_COMPARE = 3
    /** Compare against at most this many most-recent purchases. */
    const val MAX_COMPARE = 6

    fun analyze(
        events: List<PurchaseEvent>,
        today: Long,
        customerId: String = "",
    ): CustomerAlert? {
        // The window spans 181 days including today. Future-dated rows and rows with zero or
        // negative quantity are ignored.
        val evs = events.filter { it.epochDay in (today - 180)..today && it.qtyBaseMilli > 0 }
        if (evs.isEmpty()) return null

        // Distinct purchase days (a bill with 6 line rows = ONE visit)
        // and the SKU set per visit.
        val byDay = evs.groupBy { it.epochDay }
        val skusByDay = byDay.mapValues { (_, rows) -> rows.map { it.productId }.toSet() }
        val days = skusByDay.keys.sorted()
        val purchaseDays = days.size
        // evs is non-empty here, so days has at least one entry.
        val lastDay = days.last()
        val daysSince = (today - lastDay).toInt()

        // Needs 3 distinct days. The mean gap is truncated, e.g. days 0, 10, 25 give 25 / 2 = 12.
        val avgInterval: Int? = if (purchaseDays >= MIN_COMPARE) {
            val span = lastDay - days.first()
            (span / (purchaseDays - 1)).toInt().coerceAtLeast(1)
        } else null

        // Overdue at 1.5x the usual gap, but never sooner than a week.
        val lapsing = avgInterval != null &&
            daysSince >= maxOf(7, avgInterval * 3 / 2)

        // Missing-SKU memory: SKUs found in a clear majority of the
        // purchases BEFORE the current one, absent this time.
        val history = days.dropLast(1).takeLast(MAX_COMPARE)
        // History excludes the latest visit, so this needs at least 4 purchase days.
        val missing: List<String> = if (history.size < MIN_COMPARE) {
            emptyList()
        } else {
            // Example: 3 or 4 prior visits need 3 hits, and 6 prior visits need 5.
            val threshold = (history.size * 3 + 3) / 4 // ≥75 %, rounded up
            val current = skusByDay.getValue(lastDay)
            history.flatMap { skusByDay.getValue(it) }
                .groupingBy { it }.eachCount()
                .filter { (sku, count) -> count >= threshold && sku !in current }
                .entries.sortedByDescending { it.value }
                .map { it.key }
        }

        return CustomerAlert(
            customerId = customerId,
            purchaseDays = purchaseDays,
            avgIntervalDays = avgInterval,
            daysSince = daysSince,
            lapsing = lapsing,
            missedInLast = missing,
            comparedPurchases = history.size,
        )
    }
}
