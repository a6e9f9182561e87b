/*
 * Holds a fixed catalogue of feature modules and converts stored comma-separated settings to and
 * from key lists. Both conversions drop any key not found in `all`, so stored settings only ever
 * yield catalogue keys. A null string means nothing was saved and yields the defaults, while any
 * non-null string is taken as an explicit choice.
 */
package com.alnolia.shared.domain

/**
 * Özellik modülleri. Varsayılan açık olanlar [defaults] içindedir.
 */
object Features {
    /**
     * These values are the tokens written to storage, so renaming one makes `parse` silently drop
     * it from settings already saved.
     */
    const val CUSTOMER_ALERTS = "MUSTERI_UYARI"
    const val CONTAINERS = "EMANET"
    const val DEALER_ORDERS = "BAYI_SIPARIS"
    const val DEALER_BALANCE = "BAYI_BAKIYE"
    const val MARKETPLACE = "PAZAR_YERI"

    /** Müşteri uygulaması. */
    const val CUSTOMER_APP = "MUSTERI_UYG"

    data class Info(val key: String, val title: String, val description: String, val defaultOn: Boolean)

    /**
     * `parse`, `encode` and `defaults` all check keys against this list.
     */
    val all = listOf(
        Info(
            CUSTOMER_ALERTS, "Müşteri uyarıları",
            "Alımı seyrelen müşteriler ve son alımında atladığı düzenli ürünler; telefonda müşteri ekranında ve \"Seyrelenler\" listesinde",
            defaultOn = true,
        ),
        Info(
            CONTAINERS, "Emanet ambalaj takibi",
            "Damacana, tüp, kasa, şişe, palet: müşteri başına emanet bakiyesi, satışta dolu-boş takası, boş toplama, teminat değeri",
            defaultOn = false,
        ),
        Info(
            DEALER_ORDERS, "Bayi sipariş linki",
            "Müşteriye WhatsApp'tan gönderilen gizli bağlantı: uygulama kurmadan kendi fiyatlarıyla sipariş verir; sipariş onay bekleyen olarak düşer",
            defaultOn = false,
        ),
        Info(
            DEALER_BALANCE, "Bayi linkinde bakiye ve hareketler",
            "Bayi sipariş sayfasında müşterinin güncel bakiyesi, vadesi geçen tutarı ve son hareketleri görünür",
            defaultOn = false,
        ),
        Info(
            MARKETPLACE, "Pazar yeri",
            "Ürünlerinizi esnafa ve Cybetra kullanan diğer toptancılara kendi kanal fiyatlarıyla açın; siz de onlardan sipariş verin",
            defaultOn = false,
        ),
        Info(
            CUSTOMER_APP, "Cybetra Sipariş müşteri uygulaması",
            "Müşteriye davet linki gönderilir; ücretsiz Cybetra Sipariş uygulamasını kurunca size bağlanır, sesle ya da dokunarak sipariş verir, bakiyesini görür",
            defaultOn = false,
        ),
    )

    /**
     * This is computed once from `defaultOn`, so it currently holds only `CUSTOMER_ALERTS`.
     */
    val defaults: List<String> = all.filter { it.defaultOn }.map { it.key }

    /** CSV → anahtar listesi; NULL (hiç yazılmamış) → varsayılanlar. */
    fun parse(csv: String?): List<String> =
        if (csv == null) defaults else csv.split(',').map { it.trim() }.filter { k -> all.any { it.key == k } }

    /**
     * Unknown keys are removed and duplicates keep their first position, so `["EMANET", "X",
     * "EMANET"]` becomes `"EMANET"`.
     */
    fun encode(keys: Collection<String>): String = keys.filter { k -> all.any { it.key == k } }.distinct().joinToString(",")
}
