package com.alnolia.shared.siparis

import java.util.Locale

/**
 * Ürün seçeneklerini ayrıştırır, birleştirir ve varyant adlarını kurar.
 */
object ProductOptions {

    /** Bir üründe en çok bu kadar seçenek. */
    const val MAX_OPTIONS = 12

    /** Tek seçeneğin en büyük uzunluğu. */
    const val MAX_LEN = 40

    // Türkçe büyük/küçük harf dönüşümü cihaz yereline bağlı kalmasın diye sabit
    // yerel ("KIRMIZI" → "kırmızı").
    private val tr: Locale = Locale.forLanguageTag("tr")

    /**
     * Girilen düz metni listeye çevirir: kırp, iç boşlukları sadeleştir,
     * uzunluğu kırp, boşları at, yinelenenleri ayıkla (büyük/küçük duyarsız),
     * en çok [MAX_OPTIONS].
     */
    fun parse(raw: String?): List<String> =
        (raw.orEmpty()).split(',', ';', '\n')
            .map { it.trim().replace(Regex("\\s+"), " ").take(MAX_LEN) }
            .filter { it.isNotEmpty() }
            .distinctBy { it.lowercase(tr) }
            .take(MAX_OPTIONS)

    /** Seçeneklerin virgülle ayrılmış düz metin hâli. */
    fun join(list: List<String>): String = list.joinToString(", ")

    /**
     * Bir ürünün geçerli seçenek listesi: önce ürünün kendi seçenekleri,
     * yoksa ürün adına göre önerilen seçenekler.
     */
    fun of(p: SProduct): List<String> =
        p.options.takeIf { it.isNotEmpty() } ?: VoiceOrder.optionsFor(p.name)

    /**
     * Varyant adını grup adından ve seçilen değerlerden kurar
     * ("Kırmızı tişört (xl, mavi)").
     */
    fun variantName(group: String, values: List<String>): String {
        val n = group.trim()
        val head = values.firstOrNull()?.trim().orEmpty()
        // With a blank first value, the group name stands alone, but any later values are still
        // appended in parentheses.
        val base = if (head.isEmpty()) {
            n
        } else {
            // Only the group's first letter is lowered, under the Turkish locale. Capitals further
            // inside the group name stay as they are.
            val low = n.replaceFirstChar { it.lowercase(tr) }
            "$head $low"
        }
        // Blank values are dropped after trimming, so ("Kırmızı", " ", "XL") gives "Kırmızı tişört
        // (xl)".
        val rest = values.drop(1).map { it.trim().lowercase(tr) }.filter { it.isNotEmpty() }
        if (rest.isEmpty()) return base
        return "$base (${rest.joinToString(", ")})"
    }

    /**
     * Boyutların tüm kombinasyonları ("Küçük, Sade", ...).
     */
    fun combos(dims: List<CafeDim>): List<List<String>> {
        // Starting from one empty combination means no dims yields a single empty combo, and a dim
        // with no values empties the result.
        var acc: List<List<String>> = listOf(emptyList())
        // The count is the product of value counts, e.g. 2 sizes × 3 flavors = 6, and the first
        // dim varies slowest.
        for (d in dims) acc = acc.flatMap { base -> d.values.map { v -> base + v } }
        return acc
    }
}
