/*
 * Holds the subscription catalogue and its pricing rules: plans, add-ons, volume tiers, and the
 * functions that resolve keys, pick add-ons and build quotes. A plan key and a list of add-on keys
 * go through plan() and addon(). Then extraAddons or billable filter the add-ons, monthlyPerSeat
 * and monthlyPerFirm split prices into per-seat and per-firm parts, and quote or quoteExtra
 * produce net, discount, VAT and total in kuruş. Plans with perFirm = true take a separate branch
 * throughout. All state is immutable and is initialised in declaration order, so any list read by
 * a later property must stay above it.
 */
package com.alnolia.shared.domain

import com.alnolia.shared.api.BookingPresets
import com.alnolia.shared.siparis.ShopKinds
import kotlinx.serialization.Serializable

/**
 * Hesap paketleri ve fiyatlandırma. Yıllık ödemede 10 ay ödenir (2 ay hediye);
 * KDV net tutarın üzerine eklenir.
 */
object Plans {
    const val TRIAL_SEATS = 5      // deneme: plasiyer
    const val TRIAL_WEB_USERS = 5  // deneme: web kullanıcısı
    /**
     * Amounts are in kuruş, so 15_000 is ₺150 a month; quote multiplies it by the paid months, and
     * quoteExtra prorates it by days.
     */
    const val WEB_USER_MONTHLY = 15_000L  // ₺150; ek web kullanıcısının aylık ücreti
    const val TRIAL_DAYS = 30
    /**
     * A whole percent, applied as value * 20 / 100 in withVat, quote and quoteExtra.
     */
    const val VAT_RATE = 20
    /**
     * quote reads this constant, but quoteExtra writes the same 10 as a literal, so both must
     * change together to keep yearly pricing consistent.
     */
    const val YEAR_PAID_MONTHS = 10
    const val PRO = "PRO"
    const val STARTER = "BASLANGIC"
    const val STANDARD = "STANDART"
    /**
     * Not a key of any Plan in allPlans, so plan(TRIAL) returns null; webIncluded, modulesOf and
     * featuresOf test for it before the lookup.
     */
    const val TRIAL = "DENEME"
    const val WORKSHOP = "ATOLYE"
    const val CAFE = "CAY"
    const val BOOKING = "RANDEVU"
    const val SERVICE = "SERVIS"
    /**
     * trialPlanFor returns this value as a plan key, which works only because it equals SERVICE
     * and the key of the service plan.
     */
    const val KIND_SERVICE = "SERVIS"
    const val KIND_WORKSHOP = "ATOLYE"
    const val ECOSYSTEM_LINE = "Ekosistem: müşteriniz uygulamadan sipariş verir, tedarikçinizden sipariş verirsiniz, faturası alış faturanız olur; pazar yeri ücretsiz"

    /** Ana dallar: dağıtım (plasiyerli), atölye/imalat, çay ocağı. */
    val segments = listOf("DAGITIM", "ATOLYE", "CAY")
    /**
     * These strings must match the literals in segments, in Addon.segments and in each
     * Plan.segment, because offered and plansFor compare them with plain equality.
     */
    const val SEGMENT_DISTRIBUTION = "DAGITIM"
    const val SEGMENT_WORKSHOP = "ATOLYE"
    const val SEGMENT_CAFE = "CAY"

    /** Atölye alt türleri: anahtar ve görünen ad. */
    val workshopKinds = listOf(
        "ATOLYE" to "Atölye / imalathane (demirci, marangoz, üretim)",
        "SERVIS" to "Teknik servis (beyaz eşya, kombi-klima, telefon, bilgisayar)",
    )

    /**
     * Matches against the keys of workshopKinds only, so a null or unknown kind gives false.
     */
    fun isWorkshopKind(k: String?): Boolean = workshopKinds.any { it.first == k }

    /** Plan detaylı açıklama bölümü: başlık ve maddeler. */
    @Serializable
    data class PlanSection(val title: String, val items: List<String>)

    /**
     * Copies the vararg items into a List so that PlanSection keeps a serializable list field.
     */
    private fun sec(title: String, vararg items: String) = PlanSection(title, items.toList())

    /** Başlangıç paketinin bölümleri; üst paketler bunlara ek bölümler katar. */
    private val starterDetails = listOf(
        sec(
            "Satış ve sipariş",
            "Sipariş, satış faturası (sıcak satış), irsaliye, iade ve teklif",
            "Sahada fatura kesme ve Bluetooth yazıcıdan fiş",
            "Kampanya, iskonto ve müşteriye özel fiyat listeleri; hızlı fiyat güncelleme",
            "Limiti aşan sipariş yönetici onayına düşer",
            "Sipariş zamanı gelen müşteriler listesi (düzenli alanlar)",
        ),
        sec(
            "Müşteri hesabı (cari) ve tahsilat",
            "Müşteri kartları, risk limiti, vade kuralları ve müşteri uyarı notu",
            "Tahsilat: nakit, kredi kartı, çek, senet, havale; makbuz",
            "Borç yaşlandırma: kim ne kadar, kaç gündür borçlu",
            "WhatsApp ile borç hatırlatma ve mutabakat linki",
            "Cari hareketleri ve ekstre",
        ),
        sec(
            "Stok, depo ve araç",
            "Ürünler, birimler (adet, koli…) ve barkod",
            "Depolar ve araçlar, depo transferi, araç yükleme talebi",
            "Sevkiyat ve teslimat",
            "Stok durumu, dönemsel stok (envanter), telefondan sayım",
            "Satın alma önerisi",
        ),
        sec(
            "Saha",
            "Rut planı ve rut uyumu (planlanan ve gidilen ziyaret)",
            "İnternetsiz çalışma; bağlantı gelince kendiliğinden eşitlenir",
        ),
        sec(
            "Ekosistem (ücretsiz)",
            "Müşteriniz ücretsiz Cybetra Sipariş uygulamasından sipariş verir",
            "Tedarikçinizden sipariş verirsiniz; pazar yeri, mağazanız ve mesajlar",
        ),
        sec(
            "Yönetim",
            "Kullanıcılar, roller ve iş kuralları: kim neyi görür, ne yapar",
            "Belge tasarımları, Excel'den ürün ve müşteri aktarımı, verilerinizi indirme",
        ),
    )

    /** Standart, Başlangıç'a ek: ön muhasebe, gelişmiş raporlar ve emanet ambalaj. */
    private val standardExtra = listOf(
        sec(
            "Ön muhasebe",
            "Alış faturası, alış irsaliyesi ve alış iadesi (telefondan da)",
            "Tedarikçi hesapları ve tedarikçiye ödemeler",
            "Kasa, banka ve POS hesapları; her hesabın devri, girişi, çıkışı ve bakiyesi",
            "Masraf (türüyle: yakıt, kira…), gelir, virman ve açılış bakiyesi",
            "Plasiyer kasası: sahadaki nakit tahsilat plasiyerin kasasına girer, gün sonu teslim virmanla",
            "Çek ve senet: alınan ve verilen; bankaya tahsile verme, tahsil, tedarikçiye ciro, iade, karşılıksız, vade takibi",
            "Banka ekstresi aktarma (Excel / CSV)",
            "Mali müşavir paketi: faturalar, KDV özeti, tahsilat-ödeme, çek-senet, kasa-banka, cari bakiye ve stok değeri tek Excel'de; müşavire salt okunur kullanıcı",
        ),
        sec(
            "Gelişmiş raporlar",
            "Ana sayfa göstergesi: bugünkü sipariş, satış ve tahsilat; alacak, vadesi geçmiş, kasa-banka, çekler, kritik stok",
            "Saha haritası ve temsilci performansı: ziyaret, satışsız ziyaret, satış, iade, tahsilat, yeni müşteri",
            "Hedef ve prim: plasiyere hedef, kademeli prim, gidişata göre tahmin",
            "Kârlılık analizi: ürün, müşteri, temsilci, stok grubu, marka, dönem ya da fatura bazında; Excel çıktısı",
        ),
        sec(
            "Emanet ambalaj",
            "Damacana, tüp, kasa: müşteri bazında kimde kaç tane var ve teminat değeri",
        ),
    )

    /** Pro, Standart'a ek bölüm. */
    private val proExtra = listOf(
        sec(
            "Pro'ya özel",
            "Bayi sipariş linki: müşteriniz uygulama kurmadan WhatsApp'tan gelen linkle kendi fiyatlarından sipariş verir ve bakiyesini görür (iPhone dahil)",
            "Kartla ödeme linki: kendi PayTR, Ödeal ya da Paratika hesabınızla; ödeme gelince cariye işler",
            "e-Fatura / e-Arşiv: sizin ya da mali müşavirinizin anlaştığı entegratörün bilgilerini girersiniz; faturalar Cybetra'dan GİB'e gider (kontör entegratörden)",
            "Öncelikli destek",
        ),
    )

    // --- Atölye, servis ve esnaf paketlerinin bölümleri ---

    private val workshopDetails = listOf(
        sec(
            "İş ve üretim",
            "İş bazlı maliyet: malzeme, işçilik, masraf ve kâr",
            "Üretim: reçete, üretim fişi, parti bazında gerçek maliyet ve fire",
            "Teknik servis kaydı, müşterinin takip linki, linkten fiyat onayı, garanti",
            "Randevu linki: cihaz teslimi ve yerinde servis için boş saat seçimi",
        ),
        sec(
            "Satış, cari ve tahsilat",
            "Teklif, sipariş, satış faturası ve iade",
            "Müşteri hesabı, tahsilat ve makbuz, borç yaşlandırma ve hatırlatma",
        ),
        sec(
            "Ön muhasebe",
            "Alış faturası ve tedarikçi hesapları, ödemeler",
            "Kasa, banka, POS; masraf, gelir, virman",
            "Çek ve senet takibi, banka ekstresi aktarma",
            "Mali müşavir paketi (tek Excel) ve müşavire salt okunur kullanıcı",
        ),
        sec(
            "Stok ve raporlar",
            "Malzeme ve ürün stoğu, depo, sayım, envanter",
            "Ana sayfa göstergesi, kârlılık analizi (ürün, müşteri, dönem), Excel çıktıları",
        ),
        sec(
            "Yönetim",
            "Usta, satış / ofis ve muhasebe için hazır yetkiler",
            "Belge tasarımları, Excel'den aktarım",
            "Ekosistem: tedarikçinizden sipariş, pazar yeri (ücretsiz)",
        ),
    )

    /**
     * Detail sections for the technical service plan, shown as its full feature description.
     */
    private val serviceDetails = listOf(
        sec(
            "Servis",
            "Servis kaydı: cihaz, marka-model, seri no, arıza, aksesuar, garanti",
            "Karekodlu kabul fişi ve müşterinin takip linki",
            "Linkten fiyat onayı: \"Onaylıyorum / Onaylamıyorum\"",
            "Yerinde servis: adres, ziyaret saati, teknisyen",
            "Randevu linki: cihaz teslimi ve keşif için boş saat seçimi",
        ),
        sec(
            "Parça, satış ve tahsilat",
            "Kullanılan parça stoktan düşer; işçilikle birlikte işin kârı",
            "Teklif, satış faturası, müşteri hesabı, tahsilat ve makbuz",
            "Borç yaşlandırma ve WhatsApp ile hatırlatma",
        ),
        sec(
            "Ön muhasebe",
            "Alış faturası ve tedarikçi hesapları, ödemeler",
            "Kasa, banka, POS; masraf, gelir, virman",
            "Çek ve senet takibi, banka ekstresi aktarma",
            "Mali müşavir paketi (tek Excel)",
        ),
        sec(
            "Yönetim",
            "Teknisyen, kabul (ön büro) ve muhasebe için hazır yetkiler",
            "Belge tasarımları, Excel'den aktarım",
        ),
    )

    /**
     * Detail sections for the "CAY" plan (Esnaf Sipariş).
     */
    private val cafeDetails = listOf(
        sec(
            "Sipariş",
            "Müşterileriniz ücretsiz Cybetra Sipariş uygulamasından sipariş verir",
            "Sesle sipariş: \"iki çay bir oralet\"",
            "Siparişler telefonunuza sesli bildirimle düşer ve okunur",
            "İşinize göre hazır ürün listesi",
            "Konum kontrolü: yalnız dükkânınızın çevresinden sipariş",
            "Davet linki: müşteri uygulamayı kurunca size bağlanır",
        ),
        sec(
            "Veresiye ve ödeme",
            "Teslim edilen sipariş müşterinin borcuna yazılır",
            "Müşteri bakiyesini uygulamada görür",
            "Kartla ödeme linki (kendi ödeme kuruluşunuzla)",
            "Nakit ve kartla tahsilat, borç hatırlatma",
        ),
        sec(
            "Diğer",
            "Randevu linki (tek takvim): müşteri uygulama kurmadan boş saati seçer",
            "Su ve tüp bayisinde emanet damacana ve tüp takibi",
            "Toptancınızdan sipariş; faturası alış faturanız olur",
            "Pazar yeri: mahalleniz sizi uygulamada bulsun",
        ),
    )

    /**
     * Detail sections for the booking plan.
     */
    private val bookingDetails = listOf(
        sec(
            "Randevu",
            "Randevu linki ve dükkân için karekod afişi: uygulama kurmadan",
            "Usta / personel seçimi; her ustaya ayrı takvim",
            "Hizmet süresine göre boş saat, öğle arası, tatil günleri",
            "Randevu telefonunuza bildirimle düşer: onayla, geldi, gelmedi",
            "Müşteri randevusunu takvimine ekler, linkinden iptal eder",
            "WhatsApp ile onay ve hatırlatma mesajı hazır",
        ),
        sec(
            "Müşteri ve ödeme",
            "Müşteri hesabı ve veresiye",
            "Kartla ödeme linki (kendi ödeme kuruluşunuzla)",
            "Esnaf Sipariş'teki sipariş özellikleri de dahil",
        ),
    )

    /** Plasiyerli paketlerin temel modülleri. */
    private val base = listOf("CARI", "STOK", "FIYAT", "SIPARIS", "SICAK_SATIS", "ARAC_DEPO", "TAHSILAT", "RUT", "YONETIM")

    /** Ekosistem özellikleri: müşteri uygulaması ve pazar yeri (ücretsiz). */
    val ecosystem = listOf("MUSTERI_UYG", "PAZAR_YERI")

    /** Pakete ayrıca eklenebilen eklenti. */
    @Serializable
    data class Addon(
        val key: String,
        val title: String,
        val description: String,
        val monthlyKurus: Long,
        val modules: List<String> = emptyList(),
        val features: List<String> = emptyList(),
        val soon: Boolean = false,  // hazır olunca açılır (alınmaz)
        /** Firma başına bir kez (plasiyer sayısından bağımsız). */
        val perFirm: Boolean = false,
        /** Yalnız bu segmentlerde sunulur (boş = tümünde). */
        val segments: List<String> = emptyList(),
        /** Segmente göre özelleşen açıklama (anahtar: segment kodu). */
        val segmentDescriptions: Map<String, String> = emptyMap(),
    )

    /**
     * Must stay declared above plans, because the Pro plan builds its addons field from this list
     * while the object is initialised; declared lower, it would not yet be set at that point. Only
     * URETIM is perFirm, and none of the entries sets soon. For example, monthlyPerSeat for
     * BASLANGIC with ODEME adds 15_000, and monthlyPerFirm with URETIM adds 75_000.
     */
    val addons: List<Addon> = listOf(
        Addon(
            "ON_MUHASEBE",
            "Ön muhasebe",
            "Alış faturaları, kasa-banka, çek-senet, cari ekstre ve kârlılık",
            25_000,
            listOf("ON_MUHASEBE"),
        ),
        Addon(
            "RAPOR",
            "Gelişmiş raporlar",
            "Plasiyer, ürün, müşteri ve rut performansı; hedefler ve Excel çıktıları",
            15_000,
            listOf("RAPOR"),
            segments = listOf("DAGITIM", "ATOLYE"),
            segmentDescriptions = mapOf(
                "ATOLYE" to "Ürün, müşteri ve satış raporları, dönem karşılaştırması ve Excel çıktıları",
            ),
        ),
        Addon(
            "EMANET",
            "Emanet ambalaj",
            "Damacana, tüp, kasa gibi ambalajların müşteri bazında takibi ve teminat değeri",
            10_000,
            features = listOf("EMANET"),
            segments = listOf("DAGITIM", "CAY"),
            segmentDescriptions = mapOf(
                "CAY" to "Boş damacana ve tüp: kimde kaç tane var, teminat değeri. Su ve tüp bayisinde Esnaf Sipariş paketine dahil",
            ),
        ),
        Addon(
            "BAYI",
            "Bayi sipariş linki",
            "Müşteriniz uygulama kurmadan, WhatsApp'tan gelen linkten kendi fiyatlarıyla sipariş verir ve bakiyesini görür (iPhone dahil). Uygulamadan sipariş bütün paketlerde ücretsiz",
            20_000,
            features = listOf("BAYI_SIPARIS", "BAYI_BAKIYE"),
            segments = listOf("DAGITIM"),
        ),
        Addon(
            "ODEME",
            "Kartla ödeme linki",
            "WhatsApp'tan kartla ödeme linki; ödeme gelince cariye işler (ödeme kuruluşuyla üye işyeri anlaşmanız gerekir). Telefon POS yakında",
            15_000,
            features = listOf("ODEME_LINKI"),
        ),
        Addon(
            "EFATURA",
            "e-Fatura / e-Arşiv",
            "Sahada ve merkezde kesilen faturalar sizin ya da mali müşavirinizin anlaştığı entegratör üzerinden e-Fatura / e-Arşiv olarak gider (kontör entegratörden)",
            20_000,
            features = listOf("EFATURA"),
        ),
        Addon(
            "URETIM",
            "Üretim",
            "Reçete, üretim fişi ve parti bazında maliyet: hammadde, ambalaj, nakliye, işçilik ve fire ile kilo başı gerçek maliyet. Plasiyerli paketlerin hiçbirine dahil değildir, ayrıca alınır; plasiyer sayısından bağımsız firma başı ücret. Atölye paketinde dahildir",
            75_000,
            listOf("URETIM"),
            perFirm = true,
            segments = listOf("DAGITIM", "ATOLYE"),
            segmentDescriptions = mapOf(
                "ATOLYE" to "Reçete, üretim fişi ve parti bazında maliyet: malzeme, işçilik ve fire ile gerçek maliyet. Atölye paketinde dahil; teknik serviste yok",
            ),
        ),
    )

    /** Paket: anahtar, fiyat, modüller, özellikler ve dahil eklentiler. */
    @Serializable
    data class Plan(
        val key: String,
        val title: String,
        val tagline: String,
        val monthlyKurus: Long,
        val modules: List<String>,
        val features: List<String>,
        val addons: List<String>,
        val highlights: List<String>,
        val webUsers: Int = 2,            // pakete dahil web kullanıcısı
        val segment: String = SEGMENT_DISTRIBUTION,
        /** Firma başına sabit ücret (plasiyer sayısından bağımsız): atölye
         *  ve esnaf paketleri. Plasiyerli dağıtım paketlerinde false. */
        val perFirm: Boolean = false,
        /** Firma başına dahil plasiyer/çalışan; aşanlar için ek koltuk. */
        val includedSeats: Int = 0,
        val extraSeatKurus: Long = 0L,
        /** Bu pakete sunulmayan eklentiler (örn. teknik servise üretim eklenmez). */
        val blockedAddons: List<String> = emptyList(),
        /** Detaylı açıklama bölümleri. */
        val details: List<PlanSection> = emptyList(),
    )

    /** Plasiyerli paketler: Başlangıç, Standart, Pro. */
    val plans: List<Plan> = listOf(
        Plan(
            key = "BASLANGIC",
            title = "Başlangıç",
            tagline = "Sahada satış ve tahsilat",
            monthlyKurus = 59_000,
            modules = base,
            features = listOf("MUSTERI_UYARI") + ecosystem,
            addons = emptyList(),
            highlights = listOf(
                "Sıcak satış, sipariş, iade, irsaliye",
                "Ekosistem: müşteriniz uygulamadan sipariş verir, tedarikçinizden sipariş verirsiniz, faturası alış faturanız olur; pazar yeri ücretsiz",
                "Tahsilat ve makbuz",
                "Rut ve ziyaret takibi",
                "Araç deposu ve yükleme",
                "Kampanya ve iskonto",
                "İnternetsiz çalışma",
                "Bluetooth yazıcıdan fiş",
                "Web yönetim paneli (2 ofis kullanıcısı)",
            ),
            webUsers = 2,
            details = starterDetails,
        ),
        Plan(
            key = "STANDART",
            title = "Standart",
            tagline = "Saha + ön muhasebe tek yerde",
            monthlyKurus = 79_000,
            modules = base + listOf("ON_MUHASEBE", "RAPOR"),
            features = listOf("MUSTERI_UYARI", "EMANET") + ecosystem,
            addons = listOf("ON_MUHASEBE", "RAPOR", "EMANET"),
            highlights = listOf(
                "Başlangıç'taki her şey",
                "Ön muhasebe",
                "Gelişmiş raporlar",
                "Emanet ambalaj",
                "3 ofis kullanıcısı",
            ),
            webUsers = 3,
            details = starterDetails + standardExtra,
        ),
        // Pro, firma başına olmayan bütün eklentileri içerir.
        Plan(
            key = "PRO",
            title = "Pro",
            tagline = "Her şey dahil",
            monthlyKurus = 109_000,
            modules = base + listOf("ON_MUHASEBE", "RAPOR"),
            features = listOf("MUSTERI_UYARI", "EMANET", "BAYI_SIPARIS", "BAYI_BAKIYE", "MUSTERI_UYG", "PAZAR_YERI", "ODEME_LINKI", "EFATURA"),
            addons = addons.filter { !it.perFirm }.map { it.key },
            highlights = listOf(
                "Standart'taki her şey",
                "Bayi sipariş linki (uygulamasız, iPhone dahil)",
                "Kartla ödeme linki",
                "e-Fatura / e-Arşiv (kendi entegratörünüzle)",
                "5 ofis kullanıcısı",
                "Öncelikli destek",
            ),
            webUsers = 5,
            details = starterDetails + standardExtra + proExtra,
        ),
    )

    // --- Firma başına paketler: sabit ücret, dahil koltuğu aşan çalışan ek ücretli ---

    val workshop = Plan(
        key = "ATOLYE",
        title = "Atölye",
        tagline = "Demirci, marangoz, imalathane, teknik servis: üretim, iş maliyeti, servis takibi ve ön muhasebe",
        monthlyKurus = 99_000,
        modules = listOf(
            "CARI", "STOK", "FIYAT", "SIPARIS", "SICAK_SATIS", "TAHSILAT",
            "ON_MUHASEBE", "RAPOR", "URETIM", "SERVIS", "YONETIM",
        ),
        features = listOf("EFATURA") + ecosystem,
        addons = listOf("ON_MUHASEBE", "RAPOR", "URETIM"),
        highlights = listOf(
            "Ekosistem: müşteriniz uygulamadan sipariş verir, tedarikçinizden sipariş verirsiniz, faturası alış faturanız olur; pazar yeri ücretsiz",
            "İş bazlı maliyet: malzeme, işçilik, masraf ve kâr",
            "Teknik servis: kabul fişi, müşterinin takip linki, linkten fiyat onayı, garanti",
            "Randevu linki: cihaz teslimi ve yerinde servis için boş saat seçimi",
            "Üretim: reçete, üretim fişi, parti maliyeti",
            "Teklif, satış ve alış faturası",
            "Cari, tahsilat, kasa-banka, çek-senet",
            "Stok ve depo",
            "Gelişmiş raporlar",
            "Usta, satış / ofis ve muhasebe için hazır yetkiler",
            "e-Fatura / e-Arşiv gönderimi (kendi entegratörünüzle; kontör entegratörden)",
            "3 web kullanıcısı + 1 telefon kullanıcısı",
        ),
        webUsers = 3,
        segment = SEGMENT_WORKSHOP,
        perFirm = true,
        includedSeats = 1,
        extraSeatKurus = 29_000,
        details = workshopDetails,
    )

    // Esnaf Sipariş: müşteri uygulamadan sipariş verir, teslim edilen sipariş borca yazılır.
    val cafe = Plan(
        key = "CAY",
        title = "Esnaf Sipariş",
        tagline = "Çay ocağı, kahveci, su ve tüp bayisi, lokanta, pideci, fırın, büfe, tatlıcı, kasap, bakkal, manav, kırtasiye, nalbur, kuru temizleme, çiçekçi: müşteriniz uygulamadan sesle sipariş verir, borca yazılır",
        monthlyKurus = 15_000,
        modules = listOf(
            "CARI", "STOK", "FIYAT", "SIPARIS", "SICAK_SATIS", "TAHSILAT", "YONETIM",
        ),
        features = listOf(
            "MUSTERI_UYARI", "MUSTERI_UYG", "PAZAR_YERI", "ODEME_LINKI",
        ),
        addons = emptyList(),
        highlights = listOf(
            "Müşterileriniz ücretsiz Cybetra Sipariş uygulamasından sipariş verir",
            "Toptancınızdan sipariş verin; faturası alış faturanız olur, ödemeniz ona da yazılır",
            "Pazar yeri: mahalleniz sizi uygulamada bulsun",
            "Sesle sipariş: \"iki çay bir oralet\"",
            "Siparişler telefonunuza sesli bildirimle düşer ve okunur",
            "İşinize göre hazır ürün listesi (çay ocağı, su, yemek, fırın…)",
            "Konum kontrolü: yalnız dükkânınızın çevresinden sipariş",
            "Teslim edilen sipariş müşterinin borcuna yazılır",
            "Müşteri bakiyesini görür, kartla öder",
            "Davet linki: müşteri kurunca size bağlanır",
            "Randevu linki (tek takvim): müşteri uygulama kurmadan boş saati seçer",
            "Su ve tüp bayisinde emanet damacana ve tüp takibi dahil",
            "1 telefon + 1 web kullanıcısı",
        ),
        webUsers = 1,
        segment = SEGMENT_CAFE,
        perFirm = true,
        includedSeats = 1,
        extraSeatKurus = 10_000,
        details = cafeDetails,
    )

    // Teknik servis: atölye segmentinde, üretim eklentisi sunulmaz.
    val service = Plan(
        key = "SERVIS",
        title = "Teknik Servis",
        tagline = "Beyaz eşya, kombi-klima, telefon-bilgisayar ve elektrikli alet servisleri: servis kaydı, müşterinin takip linki, randevu, stok ve fatura",
        monthlyKurus = 59_000,
        modules = listOf(
            "CARI", "STOK", "FIYAT", "SIPARIS", "SICAK_SATIS", "TAHSILAT",
            "ON_MUHASEBE", "SERVIS", "YONETIM",
        ),
        features = listOf("EFATURA") + ecosystem,
        addons = listOf("ON_MUHASEBE"),
        highlights = listOf(
            "Ekosistem: müşteriniz uygulamadan sipariş verir, tedarikçinizden sipariş verirsiniz, faturası alış faturanız olur; pazar yeri ücretsiz",
            "Servis kaydı: cihaz, seri no, arıza, aksesuar, garanti",
            "Karekodlu kabul fişi ve müşterinin takip linki",
            "Linkten fiyat onayı: \"Onaylıyorum / Onaylamıyorum\"",
            "Yerinde servis: adres, ziyaret saati, teknisyen",
            "Randevu linki: cihaz teslimi ve keşif için boş saat seçimi",
            "Kullanılan parça stoktan düşer; işçilikle işin kârı",
            "Teklif, satış faturası, cari, tahsilat, kasa-banka",
            "Teknisyen, kabul (ön büro) ve muhasebe için hazır yetkiler",
            "e-Fatura / e-Arşiv gönderimi (kendi entegratörünüzle; kontör entegratörden)",
            "2 web kullanıcısı + 1 telefon kullanıcısı",
        ),
        webUsers = 2,
        segment = SEGMENT_WORKSHOP,
        perFirm = true,
        includedSeats = 1,
        extraSeatKurus = 19_000,
        blockedAddons = listOf("URETIM"),
        details = serviceDetails,
    )

    // Esnaf Randevu: çay ocağı segmentinde, randevulu işletmeler için.
    val booking = Plan(
        key = "RANDEVU",
        title = "Esnaf Randevu",
        tagline = "Berber, kuaför, güzellik salonu, oto yıkama: müşteriniz uygulama kurmadan linkinizden ustayı ve boş saati seçer",
        monthlyKurus = 30_000,
        modules = listOf(
            "CARI", "STOK", "FIYAT", "SIPARIS", "SICAK_SATIS", "TAHSILAT", "YONETIM",
        ),
        features = listOf("MUSTERI_UYARI", "MUSTERI_UYG", "PAZAR_YERI", "ODEME_LINKI"),
        addons = emptyList(),
        highlights = listOf(
            "Randevu linki ve dükkân için karekod afişi: uygulama kurmadan",
            "Usta / personel seçimi; her ustaya ayrı takvim",
            "Hizmetin süresine göre boş saat, öğle arası, tatil günleri",
            "Randevu telefonunuza bildirimle düşer; onayla, geldi, gelmedi",
            "Müşteri randevusunu takvimine ekler, linkinden iptal eder",
            "WhatsApp ile onay ve hatırlatma mesajı hazır",
            "Müşteri hesabı, veresiye, kartla ödeme linki",
            "Esnaf Sipariş'teki sipariş özellikleri de dahil",
            "1 telefon + 1 web kullanıcısı",
        ),
        webUsers = 1,
        segment = SEGMENT_CAFE,
        perFirm = true,
        includedSeats = 1,
        extraSeatKurus = 10_000,
        details = bookingDetails,
    )

    /** Plasiyer sayısına göre basamaklı adet indirimi (baz puan). Liste büyükten
     *  küçüğe sıralıdır; ilk uyan basamak geçerlidir. */
    @Serializable
    data class VolumeTier(val minSeats: Int, val discountBp: Long)
    /**
     * Order matters: volumeDiscountBp takes the first tier with seats >= minSeats. For 12 seats,
     * 20 fails and 10 matches, giving 3_000 bp (30%). Sorted ascending, every count of 3 or more
     * would stop at the 10% tier.
     */
    val volumeTiers = listOf(
        VolumeTier(20, 4_000),  // %40, 20+ plasiyer
        VolumeTier(10, 3_000),  // %30, 10+
        VolumeTier(5, 2_000),   // %20, 5+
        VolumeTier(3, 1_000),   // %10, 3+
    )

    /**
     * A getter, so the list is rebuilt on every access. The keys BASLANGIC, STANDART, PRO, ATOLYE,
     * CAY, SERVIS and RANDEVU are distinct, so the match in plan() is unambiguous.
     */
    val allPlans: List<Plan> get() = plans + workshop + cafe + service + booking
    /**
     * A null key finds no plan and returns null; callers treat null as an unknown or unbought
     * plan.
     */
    fun plan(key: String?): Plan? = allPlans.firstOrNull { it.key == key }

    /** Segment ve iş türüne göre gösterilecek paketler: atölye → atölye ya da
     *  teknik servis, çay ocağı → esnaf sipariş ve/veya randevu, diğerleri →
     *  plasiyerli paketler. */
    fun plansFor(segment: String?, kind: String?): List<Plan> {
        // Any kind other than "SERVIS", null included, falls through to the workshop plan.
        if (segment == SEGMENT_WORKSHOP) {
            if (kind == KIND_SERVICE) return listOf(service)
            return listOf(workshop)
        }
        // For the "CAY" segment a null kind is treated as "CAY" in both checks. A kind that is
        // neither a booking kind nor a walk-in kind gets both cafe and booking.
        if (segment == SEGMENT_CAFE) {
            // Randevulu iş türü: yalnız randevu paketi.
            if (ShopKinds.of(kind ?: SEGMENT_CAFE).booking) return listOf(booking)
            // Randevusuz iş türü: yalnız sipariş paketi.
            if ((kind ?: SEGMENT_CAFE) in BookingPresets.walkInKinds) return listOf(cafe)
            return listOf(cafe, booking)
        }
        // A null or unrecognised segment gets the three distributor plans.
        return plans
    }

    /** Pakete dahil web kullanıcısı; denemede [TRIAL_WEB_USERS], bilinmeyen pakette 0. */
    fun webIncluded(key: String?): Int =
        if (key == TRIAL) TRIAL_WEB_USERS else plan(key)?.webUsers ?: 0

    /**
     * Looks up catalogue add-ons only; modulesOf, featuresOf, extraAddons and billable use the
     * null result to drop unknown keys via mapNotNull.
     */
    fun addon(key: String): Addon? = addons.firstOrNull { it.key == key }

    /** Deneme verilecek paket: segment ve iş türüne göre. */
    fun trialPlanFor(segment: String?, shopKind: String?): String = when {
        // Cases are checked top to bottom, so "SERVIS" must be tested before the general workshop
        // case; any other segment, null included, gets the generic trial key.
        segment == SEGMENT_WORKSHOP && shopKind == KIND_SERVICE -> KIND_SERVICE
        segment == SEGMENT_WORKSHOP -> WORKSHOP
        // Uses the same null-to-"CAY" default and booking flag as plansFor, so a trial and the
        // plan list stay on the same plan.
        segment == SEGMENT_CAFE && ShopKinds.of(shopKind ?: SEGMENT_CAFE).booking -> BOOKING
        segment == SEGMENT_CAFE -> CAFE
        else -> TRIAL
    }

    /** Segment ve iş türüyle pakete dahil sayılan eklentiler: su ve tüp
     *  bayisinde emanet ambalaj. */
    fun trialAddonsFor(segment: String?, shopKind: String?): List<String> = when {
        // Only the "CAY" segment with kind "SU" counts EMANET as built in; includes uses this to
        // treat the add-on as included for that kind.
        segment == SEGMENT_CAFE && shopKind == "SU" -> listOf("EMANET")
        else -> emptyList()
    }

    /**
     * Paket ve alınan eklentilerin açtığı modüller; bilinmeyen eklenti yok
     * sayılır. Deneme temel modüllerle ön muhasebe, rapor, üretim ve servisi açar.
     */
    fun modulesOf(planKey: String, addonKeys: List<String>): Set<String> {
        // The trial gets the distributor base modules plus accounting, reports, production and
        // service, whatever add-ons are passed.
        if (planKey == TRIAL) return (base + listOf("ON_MUHASEBE", "RAPOR", "URETIM", "SERVIS")).toSet()
        // An unknown plan key still yields the base module set rather than an empty one.
        val p = plan(planKey) ?: return base.toSet()
        // Add-ons already listed in the plan are skipped, since the plan's modules already cover
        // them, and unknown keys are dropped. For example, STANDART with ["URETIM"] gives base +
        // ON_MUHASEBE, RAPOR, URETIM; the set removes duplicates.
        return (p.modules + addonKeys.filter { it !in p.addons }.mapNotNull { addon(it) }
            .flatMap { it.modules }).toSet()
    }

    /** Paket ve alınan eklentilerin açtığı özellikler; deneme Pro'nun özelliklerini açar. */
    fun featuresOf(planKey: String, addonKeys: List<String>): Set<String> {
        // The trial mirrors the PRO plan's features; the !! relies on PRO being present in plans.
        if (planKey == TRIAL) return plan(PRO)!!.features.toSet()
        // An unknown plan opens only the customer warning feature.
        val p = plan(planKey) ?: return setOf("MUSTERI_UYARI")
        // Add-on features are merged the same way as modules in modulesOf: keys in the plan's list
        // are skipped, unknown keys dropped, duplicates removed by the set.
        return (p.features + addonKeys.filter { it !in p.addons }.mapNotNull { addon(it) }
            .flatMap { it.features }).toSet()
    }

    /** Pakete dahil olmayan, hazır eklentiler (tekrarsız). */
    fun extraAddons(planKey: String, addonKeys: List<String>): List<Addon> {
        // An unknown plan yields no extras, so both monthly functions then charge no add-on fees.
        val p = plan(planKey) ?: return emptyList()
        // Duplicates are removed so an add-on is never charged twice. Inclusion is checked with a
        // null kind, and, unlike billable, offered is not consulted here.
        return addonKeys.distinct()
            .mapNotNull { addon(it) }
            .filter { !it.soon && !includes(p, it, null) }
    }

    /**
     * quoteExtra prorates every month as 30 days, whatever the calendar month.
     */
    const val DAYS_PER_MONTH = 30

    /** Adede göre indirim (baz puan). */
    fun volumeDiscountBp(seats: Int): Long =
        (volumeTiers.firstOrNull { seats >= it.minSeats })?.discountBp ?: 0L

    /** Eklenti bu pakete sunulur mu: segment, engellenen eklentiler ve çay
     *  ocağı segmentinde emanetin yalnız su bayisine sunulması. */
    fun offered(p: Plan, a: Addon, kind: String?): Boolean {
        // An empty segments list means the add-on is offered in every segment; for example, RAPOR
        // lists only "DAGITIM" and "ATOLYE", so it is refused for "CAY" plans.
        if (a.segments.isNotEmpty() && p.segment !in a.segments) return false
        // The service plan blocks URETIM this way while sharing the "ATOLYE" segment with the
        // workshop plan.
        if (p.blockedAddons.contains(a.key)) return false
        // In the "CAY" segment EMANET passes only for kind "SU" or an unknown (null) kind; any
        // other kind is refused.
        if (a.key == "EMANET" && p.segment == SEGMENT_CAFE && kind != null && kind != "SU") return false
        // Reached only after all three refusals have been passed.
        return true
    }

    /** Eklenti paketin içinde mi: paketin eklenti listesinde, bütün modül ve
     *  özelliklerini paket zaten içeriyor ya da iş türüyle dahil sayılıyor. */
    fun includes(p: Plan, a: Addon, kind: String?): Boolean =
        a.key in p.addons || (a.features.size + a.modules.size > 0 && p.features.containsAll(a.features) && p.modules.containsAll(a.modules))
            || a.key in trialAddonsFor(p.segment, kind)

    /** Ücretlendirilecek eklentiler: tekrarsız, hazır, pakete sunulan ve
     *  pakette olmayanlar. */
    fun billable(planKey: String, addonKeys: List<String>, kind: String?): List<String> {
        // Unlike extraAddons, this also drops add-ons that offered refuses for the plan and kind,
        // and passes the kind to includes so that "SU" shops are not charged for EMANET.
        val p = plan(planKey) ?: return emptyList()
        return addonKeys.distinct()
            .mapNotNull { addon(it) }
            .filter { !it.soon && offered(p, it, kind) && !includes(p, it, kind) }
            .map { it.key }
    }

    /** Plasiyer başına aylık ücret: paket + plasiyer başına eklentiler. Firma
     *  başına paketlerde ek koltuk ücreti. */
    fun monthlyPerSeat(planKey: String, addonKeys: List<String>): Long {
        // Per-firm plans return only their extra-seat price; add-on fees for them are charged in
        // monthlyPerFirm.
        val p = plan(planKey)
        if (p != null && p.perFirm) return p.extraSeatKurus
        // An unknown plan contributes 0 for the plan price. Per-firm add-ons are left out here and
        // charged once in monthlyPerFirm. Example: BASLANGIC with ODEME gives 59_000 + 15_000 =
        // 74_000 per seat.
        return (p?.monthlyKurus ?: 0L) +
            extraAddons(planKey, addonKeys).filter { !it.perFirm }.sumOf { it.monthlyKurus }
    }

    /** Firma başına aylık sabit ücret: firma başına paketlerde paket + bütün ek
     *  eklentiler, diğerlerinde yalnız firma başına eklentiler. */
    fun monthlyPerFirm(planKey: String, addonKeys: List<String>): Long {
        val p = plan(planKey)
        // Per-firm plans charge every extra add-on once per firm, because they have no per-seat
        // add-on pricing; other plans charge only the perFirm add-ons, such as URETIM at 75_000.
        val ek = extraAddons(planKey, addonKeys)
        // Example: ATOLYE with no extras gives 99_000. BASLANGIC with ODEME and URETIM gives
        // 75_000, since ODEME goes to monthlyPerSeat.
        return if (p != null && p.perFirm) p.monthlyKurus + ek.sumOf { it.monthlyKurus }
               else ek.filter { it.perFirm }.sumOf { it.monthlyKurus }
    }

    /** Net tutara KDV eklenmiş tutar. */
    fun withVat(netKurus: Long): Long =
        netKurus + Money.roundDiv(netKurus * VAT_RATE, 100)

    /**
     * Mevcut döneme [extraSeats] plasiyer ve [webExtra] web kullanıcısı eklemek
     * için kalan [days] güne orantılı teklif.
     */
    fun quoteExtra(
        planKey: String,
        addonKeys: List<String>,
        currentSeats: Int,
        extraSeats: Int,
        days: Int,
        yearly: Boolean,
        webExtra: Int = 0,
    ): Quote {
        // The inputs are checked in this order, and each check throws IllegalArgumentException
        // with a message meant for the user; nothing is computed until all checks pass.
        if (plan(planKey) == null) throw IllegalArgumentException("Önce bir paket satın alın")
        // The 500 cap applies to the seat count after the addition, the same limit quote puts on
        // seats.
        if (extraSeats < 0 || extraSeats > 500 || currentSeats + extraSeats > 500) {
            throw IllegalArgumentException("Ek plasiyer sayısı hatalı (toplam en çok 500)")
        }
        if (webExtra < 0 || webExtra > 200) throw IllegalArgumentException("Ek web kullanıcısı 0-200 olmalı")
        // Zero seats and zero web users together is refused, so every accepted quote adds
        // something.
        if (extraSeats + webExtra <= 0) throw IllegalArgumentException("Eklenecek plasiyer ya da web kullanıcısı sayısını girin")
        // days is the number of days left in the current paid period; 0 or less means the period
        // has already ended.
        if (days < 1) throw IllegalArgumentException("Dönem sonu geçmiş; paketi yenileyin")
        // For per-firm plans this is extraSeatKurus, so every added seat is charged at that price;
        // includedSeats is not consulted here.
        val base = monthlyPerSeat(planKey, addonKeys)   // plasiyer başına aylık
        val paidMonths = if (yearly) 10L else 1L
        val months = if (yearly) 12L else 1L
        // Prorates the period price over its days. Yearly uses 10 paid months over 12 * 30 = 360
        // days. Monthly example: BASLANGIC, 1 seat, 15 days gives 59_000 * 15 / 30 = 29_500.
        val dailyNet = Money.roundDiv(extraSeats * base * days * paidMonths, months * DAYS_PER_MONTH)
        // İndirim, eklemeden sonraki toplam plasiyer sayısına göre.
        val plan = plan(planKey)
        // Per-firm plans get no volume discount; other plans get a tier based on the seat count
        // after the addition.
        val discountBp = if (plan != null && plan.perFirm) 0L else volumeDiscountBp(currentSeats + extraSeats)
        // The discount applies only to the prorated seat part, not to web users. Example: 4 + 1
        // seats gives tier 2_000 bp on 29_500, so 5_900 off, leaving a net of 23_600.
        val discountKurus = if (extraSeats > 0) Money.roundDiv(dailyNet * discountBp, 10_000) else 0L
        // Web users are prorated with the same day and month ratio as seats, and with no discount.
        val webKurusExtra = Money.roundDiv(webExtra * WEB_USER_MONTHLY * days * paidMonths, months * DAYS_PER_MONTH)
        val netKurus = dailyNet - discountKurus + webKurusExtra
        val vatKurus = Money.roundDiv(netKurus * VAT_RATE, 100)
        // months and paidMonths are set to 0 because this quote covers a remaining span given in
        // days; discountBp is reported only when seats were added.
        return Quote(base, extraSeats, 0, 0, if (extraSeats > 0) discountBp else 0L,
            discountKurus, netKurus, vatKurus, netKurus + vatKurus,
            days, webExtra, webKurusExtra)
    }

    /**
     * Quotes a full period (one month, or a year billed as 10 months) for a plan, add-ons, seat
     * count and extra web users.
     */
    fun quote(planKey: String, addonKeys: List<String>, seats: Int, yearly: Boolean, webExtra: Int = 0): Quote {
        if (plan(planKey) == null) throw IllegalArgumentException("Paket seçin")
        if (seats !in 1..500) throw IllegalArgumentException("Plasiyer sayısı 1-500 olmalı")
        if (webExtra !in 0..200) throw IllegalArgumentException("Ek web kullanıcısı 0-200 olmalı")
        // The !! is covered by the null check above.
        val p = plan(planKey)!!
        // Ek web kullanıcısı aylık ₺150 (KDV'siz), ödenen ay sayısıyla çarpılır.
        if (p.perFirm) {
            val months = if (yearly) 12 else 1
            val paidMonths = if (yearly) YEAR_PAID_MONTHS else 1
            // Never negative: 1 seat on a plan with includedSeats = 1 gives 0 billable extra
            // seats.
            val extraSeatsBill = (seats - p.includedSeats).coerceAtLeast(0)
            val seatNet = p.extraSeatKurus * extraSeatsBill * paidMonths          // dahil olanı aşan çalışan başına
            val webNet = webExtra * WEB_USER_MONTHLY * paidMonths
            // monthlyPerFirm here includes the plan's own monthly fee plus all extra add-ons.
            // Example: ATOLYE, 3 seats, monthly, 1 web user gives 58_000 + 15_000 + 99_000 =
            // 172_000 net, 34_400 VAT, 206_400 total.
            val addonNet = monthlyPerFirm(planKey, addonKeys) * paidMonths
            val netKurus = seatNet + webNet + addonNet
            val vatKurus = Money.roundDiv(netKurus * VAT_RATE, 100)
            // perSeatKurus carries the extra-seat price here, and firmKurus the fixed
            // plan-plus-add-on part.
            return Quote(p.extraSeatKurus, seats, months, paidMonths, 0, 0, netKurus,
                vatKurus, netKurus + vatKurus, webExtra = webExtra, webKurus = webNet, firmKurus = addonNet)
        }
        // Per-seat branch: the plan price plus per-seat add-ons, multiplied by seats and paid
        // months.
        val per = monthlyPerSeat(planKey, addonKeys)
        val months = if (yearly) 12 else 1
        val paidMonths = if (yearly) YEAR_PAID_MONTHS else 1   // 12 ayı 10 aya: 2 ay hediye
        val gross = seats * per * paidMonths
        val discountBp = volumeDiscountBp(seats)
        // The discount is taken only from the seat part. Example: STANDART, 5 seats, yearly gives
        // 5 * 79_000 * 10 = 3_950_000 gross; 2_000 bp takes off 790_000, leaving 3_160_000 net,
        // 632_000 VAT and 3_792_000 total.
        val discountKurus = Money.roundDiv(gross * discountBp, 10_000)
        val webNet = webExtra * WEB_USER_MONTHLY * paidMonths                      // ek web kullanıcısı: dönem ücreti
        // Per-firm add-ons, such as URETIM, are charged once per period, outside the seat count
        // and the volume discount.
        val addonNet = monthlyPerFirm(planKey, addonKeys) * paidMonths             // firma başına eklentiler
        val netKurus = gross - discountKurus + webNet + addonNet
        val vatKurus = Money.roundDiv(netKurus * VAT_RATE, 100)
        return Quote(per, seats, months, paidMonths, discountBp, discountKurus, netKurus, vatKurus, netKurus + vatKurus, webExtra = webExtra, webKurus = webNet, firmKurus = addonNet)
    }

    /**
     * The priced result of quote and quoteExtra, serializable so it can be sent as is. netKurus
     * already has the discount taken off and the web and per-firm parts added. totalKurus is
     * always netKurus + vatKurus.
     */
    @Serializable
    data class Quote(
        val perSeatKurus: Long,
        val seats: Int,
        val months: Int,        // dönem (kaç ay kapsar)
        val paidMonths: Int,    // ödenen ay (yıllıkta 10)
        val discountBp: Long,
        val discountKurus: Long,
        val netKurus: Long,
        val vatKurus: Long,
        val totalKurus: Long,
        /** Ek teklifte kalan gün sayısı (0 = tam dönem teklifi). */
        val days: Int = 0,
        /** Ek web kullanıcısı sayısı. */
        val webExtra: Int = 0,
        val webKurus: Long = 0L,
        /** Firma başına ücretlerin dönem bedeli. */
        val firmKurus: Long = 0L,
    )

}
