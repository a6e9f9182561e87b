package com.alnolia.shared.domain

/** Hedef formülleri.
 *  Tutarlar KURUŞ; yüzdeler TAM SAYI (yüzde 93 = 93). */
object Targets {

    fun pct(actual: Long, target: Long): Int {
        // A zero or negative target yields 0 instead of dividing by zero.
        if (target <= 0) return 0
        // Negative actual counts as zero. Division floors, so 1999 of 2000 gives 99, not 100. The
        // cap keeps toInt exact.
        return (actual.coerceAtLeast(0) * 100 / target).coerceAtMost(9999).toInt()
    }

    /** Yüzdeye en yüksek eşiği geçen kademenin tutarı (geçen yoksa 0). */
    fun bonus(tiers: List<BonusTier>, pct: Int): Long =
        tiers.filter { pct >= it.minPct }.maxByOrNull { it.minPct }?.bonusKurus ?: 0L

    /** Bir sonraki kademe (yoksa null). */
    fun next(tiers: List<BonusTier>, pct: Int): BonusTier? =
        tiers.filter { it.minPct > pct }.minByOrNull { it.minPct }

    /** Hedef tutarını insan okur metne: kuruşlu parayı tutar, adetli sayıyı sayı. */
    fun format(kind: String, value: Long, unitName: String? = null): String = when {
        TargetKind.isMoney(kind) -> Money.format(value)
        kind == "QTY" -> Money.formatQty(value) + (unitName?.let { " $it" } ?: "")
        else -> value.toString()
    }

    /** Listeler/dashboard için ad: verdiğin ad varsa o, yoksa genel ada düşer. */
    fun displayName(t: TargetDto): String =
        t.name?.takeIf { it.isNotBlank() } ?: TargetKind.title(t.kind)

    /** Hedef doğrulaması; hatalı girişte IllegalArgumentException atar. */
    fun validate(t: TargetDto) {
        require(t.kind in TargetKind.all) { "Hedef türü hatalı" }
        // The whole string must match: any four-digit year and a month from 01 to 12.
        require(Regex("""\d{4}-(0[1-9]|1[0-2])""").matches(t.period)) { "Dönem YYYY-AA olmalı" }
        require(t.targetValue > 0) { "Hedef değeri girin" }
        require(t.targetValue <= 1_000_000_000_000L) { "Hedef değeri çok büyük" }
        require((t.name?.length ?: 0) <= 80) { "Ad en çok 80 karakter" }
        require(t.tiers.size <= 10) { "En çok 10 prim kademesi" }
        require(t.tiers.all { it.minPct in 1..1000 && it.bonusKurus in 0L..10_000_000_000L }) {
            "Prim kademesi hatalı (yüzde 1-1000)"
        }
        // Distinct thresholds stop bonus and next from depending on list order when two tiers tie.
        require(t.tiers.map { it.minPct }.toSet().size == t.tiers.size) { "Aynı yüzdeye iki kademe girilmiş" }
        require(t.productIds.size <= 500) { "Çok fazla ürün" }
    }
}
