package com.alnolia.shared.domain

/**
 * Belge hesap motoru.
 *
 * Kalem tutarı = birim × miktar; iskontolar kademeli uygulanır
 * (değer_n = değer_{n-1} × (1 − iskonto_n)); alt iskonto satır iskontolarından
 * sonra aynı zincirle her kaleme uygulanır. Fiyat KDV dahil veya hariç olabilir.
 */
object DocumentCalculator {

    /** Kalem tutarı + iskontolar; [footerDiscountBp] satır iskontolarından sonra uygulanır. */
    fun line(input: LineInput, footerDiscountBp: Long = 0L): LineResult {
        require(input.vatRate in 0..100) { "Geçersiz KDV oranı: ${input.vatRate}" }
        input.discountsBp.forEach { require(it in 0..10_000) { "İskonto %0-%100 arasında olmalı" } }
        require(footerDiscountBp in 0..10_000) { "Alt iskonto %0-%100 arasında olmalı" }
        val brut = Money.amount(input.unitPriceKurus, input.qtyMilli)
        var indirimli = brut
        // The footer discount runs last in the same chain, on what the line discounts leave. For
        // 10000 kuruş with 1000 bp, then a 500 bp footer, the steps give 9000, then 8550.
        for (bp in input.discountsBp + footerDiscountBp) {
            if (bp != 0L) indirimli = indirimli - Money.percentOf(indirimli, bp)
        }
        val iskonto = brut - indirimli
        val (net, kdv) = if (input.priceIncludesVat) {
            // Splits VAT out of an inclusive price, for example 11800 at 18% gives net 10000. VAT
            // is the remainder, so net plus VAT always equals the discounted amount.
            val kdvHaric = Money.roundDiv(indirimli * 100L, 100L + input.vatRate)
            kdvHaric to (indirimli - kdvHaric)
        } else {
            indirimli to Money.roundDiv(indirimli * input.vatRate, 100L)
        }
        return LineResult(
            grossKurus = brut,
            discountKurus = iskonto,
            netKurus = net,
            vatKurus = kdv,
            totalKurus = net + kdv,
            vatRate = input.vatRate,
        )
    }

    /** Çok kalemli belge: kalem sonuçları, toplamlar ve KDV oranına göre kırılım. */
    fun document(lines: List<LineInput>, footerDiscountBp: Long = 0L): DocumentTotals {
        // Each line gets the footer discount, and the totals sum already rounded line values.
        // Empty input gives zeros and no buckets.
        val results = lines.map { line(it, footerDiscountBp) }
        val buckets = results.groupBy { it.vatRate }
            .map { (rate, group) ->
                VatBucket(
                    rate,
                    group.sumOf { it.netKurus },
                    group.sumOf { it.vatKurus },
                )
            }.sortedBy { it.rate }
        return DocumentTotals(
            results,
            results.sumOf { it.grossKurus },
            results.sumOf { it.discountKurus },
            results.sumOf { it.netKurus },
            results.sumOf { it.vatKurus },
            results.sumOf { it.totalKurus },
            buckets,
        )
    }
}
