package com.alnolia.shared.domain

/**
 * Zincirleme iskontoların bileşik (efektif) oranı ve rol tavanı kontrolü.
 */
object DiscountCheck {
    /** [discountsBp] kademeli uygulanan iskontolar (bp); sonuç bileşik iskonto (bp). */
    fun effectiveBp(discountsBp: List<Long>): Long {
        // This is 100% scaled by 10^4. For [1000, 500] it leaves 85_500_000, so the effective
        // discount is 1450 bp, not 1500.
        var yuzde = 100_000_000L
        for (d in discountsBp) yuzde = yuzde * (10_000L - d) / 10_000L
        return 10_000L - Money.roundDiv(yuzde, 10_000L)
    }

    /** Satır iskontoları + alt iskonto zincirinin efektif oranı [maxBp] tavanını aşıyor mu. */
    fun exceeds(discountsBp: List<Long>, footerBp: Long, maxBp: Long): Boolean =
        effectiveBp(discountsBp + footerBp) > maxBp
}
