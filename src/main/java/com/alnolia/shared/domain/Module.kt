/*
 * Lists the application modules with their on-screen titles; each entry's name is the module part
 * of permission strings such as CARI:VIEW.
 */
package com.alnolia.shared.domain

/**
 * Uygulama modülleri; [title] ekranda gösterilen addır.
 */
enum class Module(val title: String) {
    /**
     * Entry order sets the order of visibleModules, which filters Module.entries.
     */
    CARI("Cariler"),
    STOK("Stok"),
    FIYAT("Fiyat ve iskonto"),
    SIPARIS("Sipariş"),
    SICAK_SATIS("Sıcak satış"),
    ARAC_DEPO("Araç deposu"),
    TAHSILAT("Tahsilat"),
    RUT("Rut ve ziyaret"),
    ON_MUHASEBE("Ön muhasebe"),
    RAPOR("Raporlar"),
    URETIM("Üretim"),
    SERVIS("Teknik servis"),
    YONETIM("Yönetim"),
}
