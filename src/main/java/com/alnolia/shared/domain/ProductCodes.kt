package com.alnolia.shared.domain

/**
 * Otomatik stok kodu: işletme tipine göre önek + artan sıra no.
 * ÇAY işletmesi → "C" (örn. C001), diğerleri → "U" (örn. U0001).
 */
object ProductCodes {

    fun prefix(businessType: String?): String = if (businessType == "CAY") "C" else "U"

    /**
     * Verilen önek için mevcut kodların en büyük sıra numarasına bakar, +1 üretir (padded).
     * Üretilen kod mevcutlarda varsa sıra numarasını boş bir kod bulunana kadar ilerletir.
     * @param existing mevcut ürünlerin kodları
     * @param prefix   istenen önek
     */
    fun next(existing: Collection<String>, prefix: String): String {
        // "C" öneki 3 haneye, diğerleri 4 haneye doldurulur.
        val padTo = if (prefix == "C") 3 else 4
        // Escaping makes the prefix match literally, even if it contains regex characters.
        val numberRegex = Regex("^${Regex.escape(prefix)}(\\d+)$")
        val taken = existing.map { it.trim().uppercase() }.toSet()
        // Codes without this prefix and digits are skipped, so with none present numbering starts
        // at 1 (e.g. "C001"). Padding never truncates: "U9999" gives "U10000".
        val maxN = existing.mapNotNull { code ->
            numberRegex.find(code.trim().uppercase())?.groupValues?.get(1)?.toLongOrNull()
        }.maxOrNull() ?: 0L
        var n = maxN + 1
        var candidate = prefix + n.toString().padStart(padTo, '0')
        // Comparison uses trimmed, uppercased codes, so case or spacing differences still count as
        // taken.
        while (candidate in taken) {
            n += 1
            candidate = prefix + n.toString().padStart(padTo, '0')
        }
        return candidate
    }

    /** Kodun bu ön eke ait otomatik bir kod olup olmadığını döner (yönetici el ile girmiş olabilir). */
    fun isAuto(code: String, prefix: String): Boolean =
        code.trim().uppercase().matches(Regex("^${Regex.escape(prefix)}\\d{3,}$"))
}
