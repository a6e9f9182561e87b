/*
 * Lists the rules that can be switched on or off per role, each with a display group, a title and
 * whether it starts on. It also derives the set of rule names that are on by default. That set
 * holds the enum names as strings, so it follows the declaration names and the defaultOn flags
 * rather than the titles.
 */
package com.alnolia.shared.domain

/**
 * Rol bazında açılıp kapatılabilen kurallar; her kural bir grup, başlık ve varsayılan
 * açık/kapalı değeri taşır.
 */
enum class RoleRule(val group: String, val title: String, val defaultOn: Boolean) {
    MIN_PRICE_BLOCK(
        "Satış", "En düşük satış fiyatının altında satış ve sipariş yapamasın", true
    ),
    OVERDUE_BLOCK("Satış", "Vadesi geçmiş borcu olan müşteriye satış ve sipariş engellensin", false),
    OVER_VEHICLE_STOCK("Satış", "Araçtaki miktardan fazla satış yapabilsin", false),
    FREE_GOODS("Satış", "Bedelsiz (promosyon) ürün verebilsin", false),
    PRICE_LEVEL_CHANGE("Satış", "Satışta fiyat seviyesini (Fiyat 1-6) değiştirebilsin", false),
    /**
     * On by default. Its title ties unit-price editing to the minimum-price rule, MIN_PRICE_BLOCK.
     */
    PRICE_EDIT("Satış", "Satışta birim fiyatı değiştirebilsin (en düşük fiyat kuralı geçerli)", true),
    EDIT_OWN_DOCS("Satış", "Kendi kestiği belge ve tahsilatı aynı gün düzeltebilsin / silebilsin", true),
    BACK_DATE("Satış", "Geçmiş tarihli belge ve tahsilat girebilsin (muhasebe yetkilisi her zaman girebilir)", false),
    DOC_TRANSFER(
        "Satış", "Yanlış müşteriye kesilen belgeyi başka müşteriye aktarabilsin (eski belge iptal edilir)",
        false
    ),
    SKIP_EFFECTS(
        "Satış",
        "Satış ve alış faturasını stoğa ya da cariye işlemeden kaydedebilsin " +
            "(\"Stoğa işle\" / \"Cariye işle\" kutularını kaldırabilsin; firma yöneticisi her zaman)",
        false
    ),
    PAYMENT_AFTER_SALE("Tahsilat", "Satıştan sonra tahsilat ekranı açılsın", true),
    CASH_CUSTOMER_COLLECT(
        "Tahsilat", "Peşin çalışan müşteride satış tutarı kadar tahsilat zorunlu olsun", true
    ),
    PROSPECT_CREATE("Cari", "Potansiyel müşteri açabilsin", true);

    /**
     * Built once from the entries in declaration order and currently holds six names:
     * MIN_PRICE_BLOCK, PRICE_EDIT, EDIT_OWN_DOCS, PAYMENT_AFTER_SALE, CASH_CUSTOMER_COLLECT and
     * PROSPECT_CREATE. Renaming an entry changes its string here.
     */
    companion object {
        /** Varsayılan olarak açık kuralların adları. */
        val defaults: Set<String> = entries.filter { it.defaultOn }.map { it.name }.toSet()
    }
}
