package com.alnolia.shared.domain

/**
 * Temel birimdeki miktarın ürünün birimleriyle okunur hâli ("x koli y kg").
 *
 * Büyük birimlerden başlanarak tam sayılar alınır; kalan temel birimde
 * ondalıklı yazılır. Birim yoksa miktar olduğu gibi biçimlenir.
 *
 *  @param baseQtyMilli miktarın temel birimdeki milli hâli
 *  @param units ürünün birimleri (factorMilli'leri temele göre)
 *  @return örn. "2 koli 8.400 kg", "0.500 kg"
 */
object Units {

    fun describe(baseQtyMilli: Long, units: List<ProductUnit>): String {
        if (units.isEmpty()) return Money.formatQty(baseQtyMilli)
        val sorted = units.sortedByDescending { it.factorMilli }
        // Without an isBase unit, the smallest factor serves as base and takes the remainder.
        val base = units.firstOrNull { it.isBase } ?: sorted.last()
        var remaining = baseQtyMilli
        val parts = mutableListOf<String>()
        for (unit in sorted) {
            if (unit == base) continue
            // Truncates: factor 12000 on 32400 gives 2, leaving 8400. Negative amounts skip
            // straight to the base unit.
            val whole = remaining / unit.factorMilli
            if (whole > 0) {
                parts += "$whole ${unit.name}"
                remaining -= whole * unit.factorMilli
            }
        }
        // A zero quantity still prints one base-unit part, never an empty string.
        if (remaining != 0L || parts.isEmpty()) {
            // Tam temel birim: (kalan milli * 1000) / temel çarpan milli.
            val base1000 = Money.roundDiv(remaining * 1000, base.factorMilli)
            parts += "${Money.formatQty(base1000)} ${base.name}"
        }
        return parts.joinToString(" ")
    }
}
