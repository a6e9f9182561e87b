package com.alnolia.shared.siparis

import com.alnolia.shared.domain.Money

/**
 * Sipariş metnini sesli okutmak için tek bir cümle olarak üretir.
 */
object OrderSpeech {

    /** Türkçe ünlü uyumu: -a/-e seçimi için ünlü harfler. */
    private const val VOWELS = "a\u0131ouei\u00f6\u00fc" // a ı o u e i ö ü
    private const val BACK = "a\u0131ou"               // kalın → a
    private const val FRONT = "ei\u00f6\u00fc"         // ince → e

    /** Türkçe büyük-küçük harf: büyük İ/I → i / ı (toLowerCase("İ") "i̇" olur). */
    private fun lowerTr(s: String): String =
        s.replace('I', 'ı').replace('İ', 'i').lowercase()

    /**
     * Ada yönelme eki (-a/-e + kesme işareti) takar.
     *  - Ünsüz biten ad → apostrof: "ev'e".
     *  - Ünlü biten ad → kaynaştırma y: "masa'ya".
     * Ad harfle bitmiyorsa ya da hiç ünlü içermiyorsa değişmeden döner.
     */
    fun dative(name: String): String {
        // Trailing dots and commas are removed so the suffix attaches to the last letter. The
        // trimmed name is also what comes back when no suffix is added.
        val n = name.trim().trimEnd('.', ',')
        if (n.isEmpty()) return n
        // Turkish lowercasing makes "I" count as the back vowel ı rather than i, so it picks "a".
        val s = lowerTr(n)
        // The last vowel decides harmony. For "Ali" the last vowel is i, which is front, giving
        // "Ali'ye".
        val lastVowel = s.lastOrNull { it in VOWELS } ?: return n
        val suffixVowel = if (lastVowel in BACK) "a" else "e"
        return if (s.last().isLetter()) {
            // Only a final vowel adds the buffer y. A final consonant takes the suffix directly.
            val buf = s.last() in VOWELS
            "$n'${if (buf) "y" else ""}$suffixVowel"
        } else n
    }

    /** Tek sipariş kalemi: "2 büyük sade kahve". "adet" türü ayrıca birim okutulmaz. */
    fun line(i: SOrderItem): String {
        val qty = Money.formatQty(i.qtyMilli)
        // Counting words are left out because the quantity alone is spoken for them.
        val unitPart = i.unitName.trim().takeIf { it.isNotEmpty() && lowerTr(it) !in setOf("adet", "ad", "tane") }
        return listOfNotNull(qty, unitPart?.let { lowerTr(it) }, i.option?.trim()?.takeIf { it.isNotBlank() }, i.name.trim())
            .joinToString(" ")
    }

    /**
     * Birleşik sipariş metni: yönelme ekli müşteri adı, virgülle ayrılmış
     * kalemler (kalem yoksa "sipariş") ve doluysa ". Not: ..." eki.
     */
    fun text(customer: String, items: List<SOrderItem>, note: String? = null): String {
        val list = items.joinToString(", ") { line(it) }.ifBlank { "sipariş" }
        val n = note?.trim()?.takeIf { it.isNotBlank() }
        return "${dative(customer)} $list${n?.let { ". Not: $it" } ?: ""}"
    }
}
