package com.alnolia.shared.domain

/**
 * Satış kampanyası çözücüsü. Pure — saat YOK: "bugün"
 * (start/endEpochDay karşılaştırması) ÇAĞIRANIN sorusu; bu motor verilen günle
 * karar verir.
 *
 * Sıra: aktif+tarih + müşteri grubu + bağlam (sipariş) filtresi → her kampanyanın
 * KENDİ kapsamındaki satır toplamı → tier seçimi (eşik ≤ toplam) → satıra
 * yazılacak iskonto / bedava miktar / dip iskonto planı.
 *
 * En yüksek DIP iskonto kampanyası kazanır (sessiz birleştirme yok).
 */
object CampaignEngine {

    /** Kampanya değerlendirmesine giren bir satış satırı. */
    data class Item(
        val productId: String,
        val category: String?,
        val brand: String?,
        val qtyBaseMilli: Long,
        /** Satırın net tutarı (kuruş). */
        val netKurus: Long,
    )

    /** Kampanyanın ürettiği bedava satır. */
    data class FreeLine(
        val campaignId: String,
        val campaignName: String,
        val productId: String,
        val qtyBaseMilli: Long,
    )

    data class Result(
        /** productId → (kazanan kampanya, iskonto bp). */
        val lineDiscounts: Map<String, Pair<CampaignDto, Long>>,
        val freeLines: List<FreeLine>,
        /** Kazanan dip iskonto kampanyası + oranı (bp), yoksa null. */
        val footer: Pair<CampaignDto, Long>?,
        /** UI audit notları: "Yaz Kampanyası: %5 iskonto". */
        val notes: List<String>,
    ) {
        val isEmpty get() = lineDiscounts.isEmpty() && freeLines.isEmpty() && footer == null
    }

    /**
     * A campaign with no product, category or brand scope covers every line. Otherwise any one
     * match is enough, a blank category or brand counts as unset, and comparisons ignore case.
     */
    fun inScope(c: CampaignDto, productId: String, category: String?, brand: String?): Boolean {
        val hasScope = c.productIds.isNotEmpty() || !c.category.isNullOrBlank() || !c.brand.isNullOrBlank()
        if (!hasScope) return true
        return productId in c.productIds
            || (!c.category.isNullOrBlank() && c.category.equals(category, ignoreCase = true))
            || (!c.brand.isNullOrBlank() && c.brand.equals(brand, ignoreCase = true))
    }

    /** Bir kampanya satışa o gün/grup için uygulanabilir mi (kapsam hariç). */
    fun applicable(c: CampaignDto, epochDay: Long, customerGroup: String?, isOrder: Boolean): Boolean =
        c.active
            && (c.startEpochDay == null || epochDay >= c.startEpochDay)
            && (c.endEpochDay == null || epochDay <= c.endEpochDay)
            && (c.customerGroup.isNullOrBlank() || c.customerGroup.equals(customerGroup, ignoreCase = true))
            && (!isOrder || c.onOrders)

    fun evaluate(
        campaigns: List<CampaignDto>,
        epochDay: Long,
        customerGroup: String?,
        isOrder: Boolean,
        items: List<Item>,
    ): Result {
        val applicable = campaigns.filter { applicable(it, epochDay, customerGroup, isOrder) }

        val discounts = linkedMapOf<String, Pair<CampaignDto, Long>>()
        val free = mutableListOf<FreeLine>()
        val notes = mutableListOf<String>()
        var bestFooter: Pair<CampaignDto, Long>? = null

        for (c in applicable) {
            // Lines with zero or negative quantity never count toward thresholds and never get a
            // discount.
            val items = items.filter { inScope(c, it.productId, it.category, it.brand) && it.qtyBaseMilli > 0 }
            if (items.isEmpty()) continue
            val qty = items.sumOf { it.qtyBaseMilli }

            // A kind not listed here is skipped without a note.
            when (c.kind) {
                CampaignKind.QTY_DISCOUNT -> {
                    // The highest threshold not above the scoped total wins: a total of 12000 with
                    // tiers at 5000 and 10000 picks 10000. Tiers outside 1..10000 bp are ignored.
                    val tier = c.tiers.filter { it.minQtyMilli <= qty && it.discountBp in 1..10000 }
                        .maxByOrNull { it.minQtyMilli } ?: continue
                    items.forEach { item ->
                        val current = discounts[item.productId]
                        // Across campaigns each product keeps its largest rate. On a tie the
                        // earlier campaign stays.
                        if (current == null || current.second < tier.discountBp) {
                            discounts[item.productId] = c to tier.discountBp
                        }
                    }
                    // bp × 10 gives the percent in thousandths: 500 bp → 5000 → %5.
                    notes += "${c.name}: %${Money.formatQty(tier.discountBp * 10)} iskonto"
                }
                CampaignKind.FREE_GOODS -> {
                    // X al Y bedava; hedef ürün verilmemişse kapsamdaki tek ürün.
                    if (c.minQtyMilli <= 0 || c.freeQtyMilli <= 0) continue
                    // With no target set, a scope spanning several products gives no free line.
                    val target = c.freeProductId
                        ?: items.map { it.productId }.distinct().singleOrNull()
                        ?: continue
                    // With repeat, only whole sets count: a total of 25000 with a minimum of 10000
                    // gives 2 sets.
                    val sets = if (c.repeat) qty / c.minQtyMilli else if (qty >= c.minQtyMilli) 1L else 0L
                    if (sets <= 0) continue
                    val freeQty = sets * c.freeQtyMilli
                    free += FreeLine(c.id, c.name, target, freeQty)
                    notes += "${c.name}: ${Money.formatQty(freeQty)} bedava"
                }
                CampaignKind.AMOUNT_DISCOUNT -> {
                    // Unlike line tiers, a footer rate of 100% is rejected.
                    if (c.discountBp !in 1..9999) continue
                    val net = items.sumOf { it.netKurus }
                    if (net < c.minAmountKurus) continue
                    val current = bestFooter
                    if (current == null || current.second < c.discountBp) bestFooter = c to c.discountBp
                    // Every qualifying footer campaign adds a note, not just the winner.
                    notes += "${c.name}: %${Money.formatQty(c.discountBp * 10)} dip iskonto"
                }
            }
        }
        return Result(discounts, free, bestFooter, notes)
    }

    /**
     * Kullanıcı ve kampanya dip iskontolarını birleştirir; yalnız pozitif
     * oranlar hesaba katılır.
     */
    fun combineFooter(userBp: Long, campaignBp: Long): Long =
        DiscountCheck.effectiveBp(listOf(userBp, campaignBp).filter { it > 0 })

    /**
     * Birleşik orandan ve kampanya oranından kullanıcı dip iskontosunu geri
     * hesaplar. Sonuç 0..10000 bp.
     */
    fun userFooter(combinedBp: Long, campaignBp: Long): Long {
        // With no campaign rate, the combined value is returned as is, without the 0..10000 clamp.
        if (campaignBp <= 0) return combinedBp
        if (campaignBp >= 10000) return 0L // kampanya %100: kullanıcı payı kalmaz
        // Inverts compounding, (1−combined) = (1−user)(1−campaign): combined 2800 and campaign
        // 2000 → 10000 − 7200·10000/8000 = 1000.
        val u = 10000 - Money.roundDiv((10000 - combinedBp) * 10000, 10000 - campaignBp)
        return u.coerceIn(0L, 10000L)
    }
}
