package com.alnolia.shared.domain

/**
 * Para ve miktar yardımcıları.
 *
 * Para = tamsayı kuruş, oran = tamsayı bp (1 bp = %0,01), miktar = x1000 ölçek.
 */
object Money {

    /** 1 yüzde puanı = 100 bp. 1 bp = %0,01. */
    const val BP_SCALE: Long = 10_000L

    /** Miktarlar x1000 ölçekte tutulur. 1 adet = 1000. */
    const val QTY_SCALE: Long = 1_000L

    /** Yuvarlamalı bölme: yarım değer sıfırdan uzağa yuvarlanır (1,5→2, -1,5→-2). */
    fun roundDiv(a: Long, b: Long): Long {
        require(b != 0L) { "Sıfıra bölme" }
        val neg = (a < 0) != (b < 0)
        // Rounds as floor(|a|/|b| + 1/2) on magnitudes, then restores the sign: a=3, b=2 gives 8/4
        // = 2.
        val x = kotlin.math.abs(a) * 2 + kotlin.math.abs(b)
        val y = kotlin.math.abs(b) * 2
        val q = x / y
        return if (neg) -q else q
    }

    /** qtyMilli x1000 miktar × unitPriceKurus → toplam kuruş (yarım sıfırdan uzağa). */
    fun amount(unitPriceKurus: Long, qtyMilli: Long): Long =
        roundDiv(unitPriceKurus * qtyMilli, QTY_SCALE)

    /** bp oranını bir kuruş tutara uygular, kuruşa yuvarlar (yarım sıfırdan uzağa). */
    fun percentOf(amountKurus: Long, bp: Long): Long =
        roundDiv(amountKurus * bp, BP_SCALE)

    /** Ekranda gösterim: 123456 → "1.234,56" (TR biçimi), istenirse " ₺" ekli. */
    fun format(kurus: Long, symbol: Boolean = true): String {
        val neg = kurus < 0
        val v = kotlin.math.abs(kurus)
        // Reversing before chunking groups digits from the right: 1234 becomes "4321", then
        // "432.1", then "1.234".
        val lira = (v / 100).toString().reversed().chunked(3).joinToString(".").reversed()
        val sent = (v % 100).toString().padStart(2, '0')
        return (if (neg) "-" else "") + "$lira,$sent" + (if (symbol) " ₺" else "")
    }

    /** Kullanıcı girdi → kuruş. Kabul: "1.234,56"/"1234,5"/"1234.5". Geçersizse null. */
    fun parse(text: String): Long? {
        val t = text.trim().replace("₺", "").replace(" ", "")
        if (t.isEmpty()) return null
        // TR biçimi varsa virgül ondalıktır; yoksa nokta ondalıktır.
        val normalized = when {
            // With a comma present, dots are thousands separators and are dropped: "1.234,56"
            // becomes "1234.56". A dot-only "1.234" has three fractional digits and is rejected.
            t.contains(',') -> t.replace(".", "").replace(',', '.')
            else -> t
        }
        val parts = normalized.split('.')
        if (parts.size > 2) return null
        // An empty whole part is read as zero, so ",5" gives 50 kuruş.
        val lira = parts[0].ifEmpty { "0" }.toLongOrNull() ?: return null
        val frac = if (parts.size == 2) parts[1] else ""
        if (frac.length > 2 || frac.any { !it.isDigit() }) return null
        // A single fractional digit is tens of kuruş: "5" pads to "50". An empty fraction pads to
        // "00".
        val kurus = frac.padEnd(2, '0').toLongOrNull() ?: 0L
        val mag = kotlin.math.abs(lira) * 100 + kurus
        // İşaret "-0,50" gibi girdilerde de korunur.
        return if (lira < 0 || t.startsWith("-")) -mag else mag
    }

    /** Miktar format: 3000 → "3", 2500 → "2,5" (x1000 ölçek). */
    fun formatQty(qtyMilli: Long): String {
        val lira = qtyMilli / QTY_SCALE
        val rest = kotlin.math.abs(qtyMilli % QTY_SCALE)
        // Tam kısım 0 olduğunda işaret ayrıca yazılır (-500 → "-0,5").
        val sign = if (qtyMilli < 0 && lira == 0L) "-" else ""
        return if (rest == 0L) lira.toString() else "$sign$lira," + rest.toString().padStart(3, '0').trimEnd('0')
    }

    /** Elle miktar girişi → x1000 ölçek ("2,5" → 2500). En çok 3 ondalık basamak. Geçersizse null. */
    fun parseQty(text: String): Long? {
        // There is no thousands separator here; "1.234,5" splits into three parts and is rejected.
        val t = text.trim().replace(',', '.')
        if (t.isEmpty()) return null
        val parts = t.split('.')
        if (parts.size > 2) return null
        val whole = parts[0].ifEmpty { "0" }.toLongOrNull() ?: return null
        val frac = if (parts.size == 2) parts[1] else ""
        if (frac.length > 3 || frac.any { !it.isDigit() }) return null
        // Example: "2,5" gives 2*1000 + 500 = 2500.
        val mag = kotlin.math.abs(whole) * QTY_SCALE + frac.padEnd(3, '0').toLong()
        return if (whole < 0 || t.startsWith("-")) -mag else mag
    }
}
