/*
 * Holds a fixed, in-memory café menu as one object: three category labels and a list of item
 * records built once when the object is first used. Each record carries a stable key, a display
 * name, a price in kuruş, optional alternative names, a core flag, a unit and a VAT value. Nothing
 * here changes after construction, so readers share one read-only list with no required call
 * order.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Çay bahçesi katalogu.
 *
 * [Item.core] öğeleri çekirdek ürünlerdir; diğerleri core=false olarak tutulur.
 * [priceKurus] = fiyat × 100.
 */
object CafeCatalog {

    /**
     * Each item stores one of these exact strings, Turkish characters included, so editing a label
     * changes the category value on every item that uses it.
     */
    const val SICAK = "Sıcak"
    const val SOGUK = "Soğuk"
    const val YIYECEK = "Yiyecek"

    /**
     * Marked serializable so records can be encoded with kotlinx.serialization. As a data class,
     * two items are equal only when every field matches, aliases list included. Unset fields
     * default to no aliases, non-core, unit "ADET" and VAT 10.
     */
    @Serializable
    data class Item(
        val key: String,
        val category: String,
        val name: String,
        val priceKurus: Long,
        val aliases: List<String> = emptyList(),
        val core: Boolean = false,
        val unit: String = "ADET",
        val vat: Int = 10,
    )

    /**
     * Entries are grouped hot, cold, then food. Prices use an underscore to split lira from kuruş:
     * 22_50L is 2250 kuruş, or 22.50 lira, and 120_00L is 12000 kuruş. Every key shown is
     * distinct, but nothing in the list enforces that. An alias may repeat a key, as with "su" and
     * "soda". No entry overrides unit or vat, so all use "ADET" and 10.
     */
    val items: List<Item> = listOf(
        // ── Sıcak ──
        Item("cay", SICAK, "Çay", 22_50L, aliases = listOf("normal çay", "bardak çay"), core = true),
        Item("acik-cay", SICAK, "Açık çay", 22_50L, core = true),
        Item("demli-cay", SICAK, "Demli çay", 22_50L, aliases = listOf("koyu çay", "tavşan kanı"), core = true),
        Item("oralet", SICAK, "Oralet", 22_50L, aliases = listOf("portakal oralet"), core = true),
        Item("duble-cay", SICAK, "Duble çay", 40_00L, aliases = listOf("büyük çay", "kupa çay", "duble"), core = true),
        Item("ihlamur", SICAK, "Ihlamur", 35_00L, core = true),
        Item("adacayi", SICAK, "Adaçayı", 35_00L),
        Item("kusburnu", SICAK, "Kuşburnu çayı", 25_00L, aliases = listOf("kuşburnu", "kuşburnu oralet"), core = true),
        Item("kivi", SICAK, "Kivi", 25_00L, aliases = listOf("kivi çayı", "kivili", "kivi oralet"), core = true),
        Item("karadut", SICAK, "Karadut", 25_00L, aliases = listOf("karadut çayı", "karadutlu", "dut"), core = true),
        Item("muz", SICAK, "Muz", 25_00L, aliases = listOf("muzlu", "muz çayı", "muzlu süt"), core = true),
        Item("tarcin", SICAK, "Tarçın", 30_00L, aliases = listOf("tarçın çayı", "tarçınlı"), core = true),
        Item("kakao", SICAK, "Kakao", 35_00L, aliases = listOf("sıcak kakao", "kakaolu süt"), core = true),
        Item("yesil-cay", SICAK, "Yeşil çay", 30_00L),
        Item("papatya", SICAK, "Papatya çayı", 35_00L, aliases = listOf("papatya")),
        Item("nane-limon", SICAK, "Nane limon", 35_00L, aliases = listOf("nane limon çayı", "nanelimon"), core = true),
        Item("salep", SICAK, "Salep", 50_00L, core = true),
        Item("tk-sade", SICAK, "Sade Türk kahvesi", 60_00L, aliases = listOf("şekersiz Türk kahvesi", "sade kahve", "şekersiz kahve"), core = true),
        Item("tk-az", SICAK, "Az şekerli Türk kahvesi", 60_00L, aliases = listOf("az şekerli kahve"), core = true),
        Item("tk-orta", SICAK, "Orta Türk kahvesi", 60_00L, aliases = listOf("orta şekerli Türk kahvesi", "orta kahve"), core = true),
        Item("tk-sekerli", SICAK, "Şekerli Türk kahvesi", 60_00L, aliases = listOf("şekerli kahve"), core = true),
        Item("menengic", SICAK, "Menengiç kahvesi", 70_00L, aliases = listOf("menengiç")),
        Item("dibek", SICAK, "Dibek kahvesi", 70_00L, aliases = listOf("dibek")),
        Item("nescafe", SICAK, "Nescafe", 40_00L, aliases = listOf("neskafe", "sade nescafe", "granül kahve"), core = true),
        Item("sutlu-nescafe", SICAK, "Sütlü Nescafe", 45_00L, aliases = listOf("sütlü neskafe")),
        Item("2si1", SICAK, "2'si 1 arada", 35_00L, aliases = listOf("ikisi bir arada"), core = true),
        Item("3u1", SICAK, "3'ü 1 arada", 35_00L, aliases = listOf("üçü bir arada", "hazır kahve"), core = true),
        Item("sicak-cikolata", SICAK, "Sıcak çikolata", 50_00L),
        // ── Soğuk ──
        Item("ayran", SOGUK, "Ayran", 30_00L, core = true),
        Item("su", SOGUK, "Su (0,5 L)", 15_00L, aliases = listOf("su", "küçük su", "pet su"), core = true),
        Item("soda", SOGUK, "Sade soda", 25_00L, aliases = listOf("soda", "maden suyu"), core = true),
        Item("limonlu-soda", SOGUK, "Limonlu soda", 30_00L),
        Item("meyveli-soda", SOGUK, "Meyveli soda", 30_00L),
        Item("gazoz", SOGUK, "Gazoz", 35_00L, core = true),
        Item("kola", SOGUK, "Kola", 45_00L),
        Item("limonata", SOGUK, "Limonata", 40_00L, core = true),
        Item("meyve-suyu", SOGUK, "Meyve suyu", 40_00L),
        Item("soguk-cay", SOGUK, "Soğuk çay", 40_00L, aliases = listOf("ice tea", "buzlu çay")),
        Item("salgam", SOGUK, "Şalgam", 30_00L),
        // ── Yiyecek ──
        Item("kasarli-tost", YIYECEK, "Kaşarlı tost", 120_00L, core = true),
        Item("karisik-tost", YIYECEK, "Karışık tost", 140_00L),
        Item("sucuklu-tost", YIYECEK, "Sucuklu tost", 140_00L),
        Item("simit", YIYECEK, "Simit", 20_00L, core = true),
        Item("pogaca", YIYECEK, "Poğaça", 25_00L),
        Item("acma", YIYECEK, "Açma", 25_00L),
    )
}
