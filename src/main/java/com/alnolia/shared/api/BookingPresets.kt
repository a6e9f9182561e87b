package com.alnolia.shared.api

/**
 * Dükkan tipine göre hazır hizmet kütüphanesi. Segmente/dükkan türüne göre
 * SEÇİLİR: atölye → teknik servis, berber → berber listesi, güzellik → güzellik,
 * oto yıkama → oto yıkama, temizleme → terzi, yemek/pide/kahve →
 * "masa ayırtma"; hiçbiri değilse genel liste.
 */
object BookingPresets {

    /**
     * priceKurus is in kuruş, so 50_000 is 500 lira; the default 0 marks a service with no set
     * price.
     */
    data class Preset(val name: String, val durationMin: Int, val priceKurus: Long = 0)

    private val berber = listOf(
        Preset("Saç kesimi", 30, 50_000),
        Preset("Sakal tıraşı", 15, 25_000),
        Preset("Saç ve sakal", 45, 70_000),
        Preset("Çocuk tıraşı", 20, 35_000),
        Preset("Yıkama ve fön", 15, 20_000),
        Preset("Cilt bakımı", 30, 60_000),
    )

    /**
     * "Saç kesimi" and "Cilt bakımı" also appear under berber; in all, only the berber entries are
     * kept because berber comes first.
     */
    private val guzellik = listOf(              // güzellik / kuaför / nail
        Preset("Saç kesimi", 45, 80_000),
        Preset("Fön", 30, 40_000),
        Preset("Saç boyama", 120, 250_000),
        Preset("Röfle / balyaj", 180, 400_000),
        Preset("Manikür", 45, 60_000),
        Preset("Pedikür", 60, 80_000),
        Preset("Kalıcı oje", 60, 70_000),
        Preset("Kaş ve bıyık", 20, 25_000),
        Preset("Ağda", 30, 60_000),
        Preset("Cilt bakımı", 60, 150_000),
        Preset("Gelin / gece makyajı", 90, 250_000),
    )

    private val otoyikama = listOf(             // araç yıkama / pasta & cila
        Preset("Dış yıkama", 20, 30_000),
        Preset("İç ve dış yıkama", 45, 60_000),
        Preset("Detaylı iç temizlik", 180, 250_000),
        Preset("Koltuk yıkama", 120, 200_000),
        Preset("Motor yıkama", 30, 50_000),
        Preset("Pasta cila", 180, 400_000),
    )

    private val servis = listOf(                // teknik servis / atölye
        Preset("Cihaz teslimi / arıza kaydı", 15),
        Preset("Yerinde servis (keşif)", 60),
        Preset("Kombi bakımı", 60, 150_000),
        Preset("Klima bakımı", 60, 120_000),
        Preset("Kurulum", 90),
    )

    // Terzi / kuru temizleme.
    private val terzi = listOf(
        Preset("Prova", 20),
        Preset("Ölçü alma", 20),
        Preset("Teslim alma", 10),
    )

    // Yemek / pide / kahve — "masa ayırtma" seti.
    private val masa = listOf(
        Preset("Masa ayırtma", 90),
    )

    // Diğer tüm dükkan türleri için genel "görüşme" şablonu.
    private val genel = listOf(
        Preset("Görüşme", 30),
    )

    /** Randevunun çoğunlukla gereksiz olduğu, gel-al (WALK-IN) türü dükkan sınıfları. */
    val walkInKinds: Set<String> = setOf(
        "CAY", "SU", "FIRIN", "BUFE", "TATLI",
        "KASAP", "BAKKAL", "MANAV", "KIRTASIYE", "NALBUR", "CICEK",
    )

    /**
     * Randevu önerilir mi? Atölye her zaman; diğerleri gel-al sınıfında değilse.
     * Türü bilinmeyen dükkan gel-al sayılır.
     */
    fun suggested(segment: String?, shopKind: String?): Boolean {
        // ATOLYE returns true before the shop kind is checked, so a workshop gets bookings even
        // when its kind is in walkInKinds.
        if (segment == "ATOLYE") return true                 // teknik servis — kesin randevu
        // A null shopKind becomes "CAY", which is walk-in, so it gives false; a non-null kind
        // missing from the set gives true.
        return !walkInKinds.contains(shopKind ?: "CAY")      // gel-al sınıfı değilse
    }

    fun of(segment: String?, shopKind: String?): List<Preset> = when {
        // Segment is checked before shopKind, so an ATOLYE shop gets the service list whatever its
        // kind.
        segment == "ATOLYE" -> servis
        shopKind == "BERBER" -> berber
        shopKind == "GUZELLIK" -> guzellik
        shopKind == "OTOYIKAMA" -> otoyikama
        shopKind == "TEMIZLEME" -> terzi
        shopKind == "YEMEK" || shopKind == "PIDE" || shopKind == "KAHVE" -> masa
        else -> genel
    }

    /** Tüm kütüphane (ada göre tekrarsız, ilk görülen kalır). */
    val all: List<Preset>
        get() = (berber + guzellik + otoyikama + servis + terzi + masa + genel).distinctBy { it.name }
}
