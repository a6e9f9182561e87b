package com.alnolia.shared.domain

/**
 * Sipariş önerisi: son [WINDOW_DAYS] gündeki alımlardan ürün başına öneri satırı üretir.
 */
object OrderSuggest {

    const val WINDOW_DAYS = 180

    fun suggest(
        events: List<PurchaseEvent>,
        today: Long,
        max: Int = 40,
    ): List<SuggestionLine> {
        // Both ends are inclusive, so the window spans 181 days. Non-positive quantities are
        // ignored.
        val window = events.filter { it.epochDay in (today - WINDOW_DAYS)..today && it.qtyBaseMilli > 0 }
        val perProduct = window.groupBy { it.productId }.mapNotNull { (productId, evs) ->
            val byDay = evs.groupBy { it.epochDay }
                .mapValues { (_, xs) -> xs.sumOf { it.qtyBaseMilli } }
            val days = byDay.keys.sorted()
            val last = days.last()
            val times = days.size
            // Tek alımlı ürün yalnız son 45 günde alındıysa önerilir.
            val inCycle = times >= 2 || last >= today - 45
            if (!inCycle) return@mapNotNull null

            // Example: days 10, 40 and 70 give (70-10)/2 = 30. The due threshold is then 24 days
            // since the last purchase.
            val avgCycle = if (times >= 2) {
                ((last - days.first()) / (times - 1)).toInt().coerceAtLeast(1)
            } else null

            val overdue = (today - last).toInt()
            // The suggested quantity is the median of the per-day totals.
            val median = median(byDay.values.toList())
            // Ortalama döngünün %80'i geçtiyse vakti gelmiş sayılır.
            val due = avgCycle != null && overdue >= maxOf(1, avgCycle * 8 / 10)

            SuggestionLine(
                productId,
                median,
                last,
                times,
                avgCycle,
                overdue,
                due,
            )
        }
        // Önce vakti gelenler, sonra alım sıklığı, sonra en son alım günü.
        return perProduct.sortedWith(
            compareByDescending<SuggestionLine> { it.due }
                .thenByDescending { it.times }
                .thenByDescending { it.lastEpochDay }
        ).take(max)
    }

    /** Çift sayıda elemanda ortadaki iki değerin ortalaması alınır. */
    fun median(xs: List<Long>): Long {
        if (xs.isEmpty()) return 0
        val s = xs.sorted()
        // With an even count the mean truncates: 1000 and 1501 give 1250.
        return if (s.size % 2 == 1) s[s.size / 2] else (s[s.size / 2 - 1] + s[s.size / 2]) / 2
    }

    /**
     * Miktarı tam bölen en büyük birimi seçer; yoksa baz birimi, o da yoksa ilk birimi döner.
     */
    fun bestUnit(units: List<ProductUnit>, qtyBaseMilli: Long): ProductUnit {
        // Units must not be empty. Example: with factors 12000 and base 1000, a quantity of 24000
        // picks 12000 and 18000 picks the base.
        return units.sortedByDescending { it.factorMilli }
            .firstOrNull { qtyBaseMilli >= it.factorMilli && qtyBaseMilli % it.factorMilli == 0L }
            ?: units.firstOrNull { it.isBase }
            ?: units.first()
    }
}
