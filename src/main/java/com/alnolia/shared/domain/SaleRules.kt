package com.alnolia.shared.domain

/**
 * Satış anı kuralları — saf domain.
 *   net = round(b * 1000 / factor) ; kalan = net * (10000 - indirimBp) / 10000
 * Sıra: önce birim dönüşümü, sonra iskonto. Bedelsiz (=%100 indirim) satış alt sınıra
 * takılmaz. Minimum 0 ise kural devre dışı.
 */
object SaleRules {

    /** Bedelsiz (promosyon) satış: efektif en az 10 000 bp. Alt sınır ve ürün-max bunu muaf geçer. */
    fun isFree(discountsBp: List<Long>): Boolean =
        DiscountCheck.effectiveBp(discountsBp) >= 10000L

    fun netBasePrice(unitPriceKurus: Long, factorMilli: Long, discountsBp: List<Long>): Long {
        // The factor is in thousandths and is clamped to at least 1 so it never divides by zero.
        // For example, 1200 kuruş with factor 12000 gives 100 per piece.
        val forPiece = Money.roundDiv(unitPriceKurus * 1000L, factorMilli.coerceAtLeast(1))
        val effectiveBp = DiscountCheck.effectiveBp(discountsBp)
        // The effective discount applies after unit conversion, so 100 kuruş with 1000 bp gives
        // 90.
        return Money.roundDiv(forPiece * (10000L - effectiveBp), 10000L)
    }

    /**
     * @param lineIncludesVat  satır fiyatının KDV'li mi geldiği
     * @param minIncludesVat   alt sınır KDV'li mi tutuluyor
     * @param vatRate          ürünün KDV oranı %
     */
    fun belowMinPrice(
        unitPriceKurus: Long,
        factorMilli: Long,
        discountsBp: List<Long>,
        minPriceKurus: Long,
        lineIncludesVat: Boolean = false,
        minIncludesVat: Boolean = false,
        vatRate: Int = 0,
    ): Boolean {
        // A minimum of zero or less disables the check, and free lines are never blocked.
        if (minPriceKurus <= 0 || isFree(discountsBp)) return false
        // The price is converted to the minimum's VAT basis before the unit conversion and
        // discount.
        return netBasePrice(VatPrice.convert(unitPriceKurus, vatRate, lineIncludesVat, minIncludesVat), factorMilli, discountsBp) <
            minPriceKurus
    }

    /** Satır iskontoları dip iskontoyla birlikte (efektif) ürün-max'ı aşıyor mu? */
    fun exceedsProductMax(discountsBp: List<Long>, footerBp: Long, productMaxBp: Long): Boolean =
        productMaxBp > 0 && !isFree(discountsBp) && DiscountCheck.effectiveBp(discountsBp + footerBp) > productMaxBp
}
