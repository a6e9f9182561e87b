/*
 * Defines the business types that can be set up, each with display texts, a sample spoken order, a
 * screen label and a price list of CafeCatalog.Item entries. A private item list for each type is
 * built when the object is initialized, and all of them are gathered into the ordered kinds list.
 * The CAY entry reuses CafeCatalog.items, and DIGER starts with no items. Callers turn a stored
 * key into a type with of, which falls back to the first entry, and get its item list with
 * catalog. Only catalog builds DIGER's list, by merging the items of every other type. unitName
 * turns an item's unit code into a screen label. The object holds only vals, so nothing changes
 * after initialization.
 */
package com.alnolia.shared.siparis

/**
 * Singleton with read-only properties only. kinds and its item lists are built once and shared, so
 * every caller gets the same list instances from kinds and from catalog, except for DIGER.
 */
object ShopKinds {

    /**
     * Kind keys. Each value is spelled exactly like its name. of matches keys with case-sensitive
     * equality, so a stored key must keep this upper-case spelling. The nineteen public keys each
     * have exactly one entry in kinds.
     */
    const val BAKKAL = "BAKKAL"
    /**
     * One of exactly three keys whose Kind sets booking = true. The other two are GUZELLIK and
     * OTOYIKAMA. Its items are services plus two products.
     */
    const val BERBER = "BERBER"
    const val BUFE = "BUFE"
    /**
     * Key of the first entry in kinds, so of also returns this type for a null or unknown key. Its
     * items are CafeCatalog.items, not a list defined in this object.
     */
    const val CAY = "CAY"
    const val CICEK = "CICEK"
    /**
     * Its Kind has an empty items list. catalog instead returns a list merged from every other
     * kind and leaves DIGER itself out of the merge. Its entry is last in kinds, so it never
     * becomes the fallback.
     */
    const val DIGER = "DIGER"
    const val FIRIN = "FIRIN"
    /**
     * Booking kind like BERBER and OTOYIKAMA. Its items all pass vat = 20.
     */
    const val GUZELLIK = "GUZELLIK"
    /**
     * Second entry in kinds. In the DIGER merge its items come before those of every kind except
     * CAY, so its item names win over later duplicates.
     */
    const val KAHVE = "KAHVE"
    /**
     * Its item list, like TATLI's, is written inline inside kinds rather than as a private
     * property. Every one of its items is sold with unit = KG.
     */
    const val KASAP = "KASAP"
    /**
     * A unit code, not a kind key. It is private and is stored on items through their unit
     * argument, and unitName shows it as "Kg". It is used by most MANAV items, by TATLI and KASAP,
     * and by the FIRIN cookies.
     */
    private const val KG = "KG"
    const val KIRTASIYE = "KIRTASIYE"
    const val MANAV = "MANAV"
    const val NALBUR = "NALBUR"
    /**
     * Third booking kind. Its menu label is "Hizmet listesi", like the other two.
     */
    const val OTOYIKAMA = "OTOYIKAMA"
    /**
     * Second private unit code, shown as "Porsiyon" by unitName. It is used on portion items in
     * YEMEK, FIRIN, PIDE and TATLI. Drinks in those lists pass no unit.
     */
    private const val PORSIYON = "PORSIYON"
    const val PIDE = "PIDE"
    /**
     * Its water items leave vat unset, while the gas cylinder items and accessories pass vat = 20.
     */
    const val SU = "SU"
    /**
     * Its inline list mixes items with unit = KG, items with unit = PORSIYON and items that pass
     * no unit.
     */
    const val TATLI = "TATLI"
    /**
     * Its menu label is "Hizmet listesi", the same as the booking kinds, but booking stays at its
     * default of false.
     */
    const val TEMIZLEME = "TEMIZLEME"
    /**
     * Its dishes carry PORSIYON, while its drinks pass no unit argument.
     */
    const val YEMEK = "YEMEK"

    /**
     * One business type. key is one of the constants above and is what of and catalog match
     * against. items is what catalog returns for every key except DIGER. place is a second-person
     * phrase for the business, and customers describes who it serves. booking keeps its default of
     * false for every entry except BERBER, GUZELLIK and OTOYIKAMA. As a data class, two Kind
     * values compare equal when all fields, including the item list, are equal.
     */
    data class Kind(
        val key: String,
        val title: String,
        val place: String,
        val customers: String,
        val voice: String,          // ses komutu örneği, miktarlı
        val menu: String,           // ekran etiketi: Menü / Ürün listesi / Hizmet listesi
        val items: List<CafeCatalog.Item>,
        val booking: Boolean = false         // randevu/hizmet türleri
    )

    // — SU & TÜP BAYİİ (10 ürün) —
    private val su = listOf(
        CafeCatalog.Item("su-damacana", "Su", "Damacana su (19 L)", 13_000, listOf("damacana", "büyük su", "damacana su"), true),
        CafeCatalog.Item("su-pet5", "Su", "Pet su (5 L)", 4_500, listOf("beş litrelik su", "5 litre su"), true),
        CafeCatalog.Item("su-pet15", "Su", "Pet su (1,5 L)", 2_000, listOf("bir buçuk litrelik su")),
        CafeCatalog.Item("su-kucuk-koli", "Su", "Küçük su koli (0,5 L × 24)", 18_000, listOf("küçük su kolisi", "koli su", "su kolisi"), true),
        CafeCatalog.Item("su-maden-koli", "Su", "Maden suyu koli (24'lü)", 33_000, listOf("soda kolisi", "maden suyu kolisi")),
        CafeCatalog.Item("tup-12", "Tüp", "Tüp (12 kg)", 125_000, listOf("büyük tüp", "mutfak tüpü", "tüp", "ev tüpü"), true, vat = 20),
        CafeCatalog.Item("tup-2", "Tüp", "Küçük tüp (2 kg)", 40_000, listOf("piknik tüpü", "küçük tüp"), true, vat = 20),
        CafeCatalog.Item("tup-24", "Tüp", "Sanayi tüpü (24 kg)", 240_000, listOf("sanayi tüpü", "büyük sanayi tüpü"), vat = 20),
        CafeCatalog.Item("su-pompa", "Aksesuar", "Damacana pompası", 25_000, listOf("pompa", "su pompası"), vat = 20),
        CafeCatalog.Item("tup-hortum", "Aksesuar", "Tüp hortumu ve kelepçe", 20_000, listOf("hortum"), vat = 20)
    )

    // — LOKANTA / EV YEMEKLERİ (21 ürün) — porsiyonluk.
    private val yemek = listOf(
        CafeCatalog.Item("y-mercimek", "Çorba", "Mercimek çorbası", 9_000, listOf("mercimek", "çorba"), true, PORSIYON),
        CafeCatalog.Item("y-ezogelin", "Çorba", "Ezogelin çorbası", 9_000, listOf("ezogelin"), unit = PORSIYON),
        CafeCatalog.Item("y-tavuksuyu", "Çorba", "Tavuk suyu çorbası", 10_000, listOf("tavuk suyu"), unit = PORSIYON),
        CafeCatalog.Item("y-kurufasulye", "Ana yemek", "Kuru fasulye", 16_000, listOf("fasulye"), true, PORSIYON),
        CafeCatalog.Item("y-nohut", "Ana yemek", "Etli nohut", 16_000, listOf("nohut"), true, PORSIYON),
        CafeCatalog.Item("y-tavuksote", "Ana yemek", "Tavuk sote", 22_000, listOf("tavuk"), true, PORSIYON),
        CafeCatalog.Item("y-etsote", "Ana yemek", "Et sote", 35_000, listOf("et"), unit = PORSIYON),
        CafeCatalog.Item("y-karniyarik", "Ana yemek", "Karnıyarık", 22_000, unit = PORSIYON),
        CafeCatalog.Item("y-izmirkofte", "Ana yemek", "İzmir köfte", 25_000, listOf("köfte"), true, PORSIYON),
        CafeCatalog.Item("y-turlu", "Ana yemek", "Türlü", 16_000, unit = PORSIYON),
        CafeCatalog.Item("y-tabldot", "Ana yemek", "Tabldot (çorba, ana yemek, pilav)", 30_000, listOf("tabldot", "menü", "günün menüsü"), true, PORSIYON),
        CafeCatalog.Item("y-pilav", "Yan", "Pilav", 8_000, listOf("pirinç pilavı"), true, PORSIYON),
        CafeCatalog.Item("y-bulgur", "Yan", "Bulgur pilavı", 8_000, listOf("bulgur"), unit = PORSIYON),
        CafeCatalog.Item("y-makarna", "Yan", "Makarna", 8_000, unit = PORSIYON),
        CafeCatalog.Item("y-salata", "Yan", "Salata", 7_000, listOf("çoban salata"), true, PORSIYON),
        CafeCatalog.Item("y-cacik", "Yan", "Cacık", 6_000, unit = PORSIYON),
        CafeCatalog.Item("y-yogurt", "Yan", "Yoğurt", 5_000, unit = PORSIYON),
        CafeCatalog.Item("y-sutlac", "Tatlı", "Sütlaç", 9_000, unit = PORSIYON),
        CafeCatalog.Item("y-ayran", "İçecek", "Ayran", 3_000, core = true),
        CafeCatalog.Item("y-su", "İçecek", "Su (0,5 L)", 1_500, listOf("su", "küçük su")),
        CafeCatalog.Item("y-kola", "İçecek", "Kola", 4_500)
    )

    // — FIRIN / SİMİT / PASTANE (16 ürün) — börekler porsiyon, kurabiye kg.
    private val firin = listOf(
        CafeCatalog.Item("f-ekmek", "Ekmek", "Ekmek", 1_750, listOf("normal ekmek", "francala"), true, vat = 1),
        CafeCatalog.Item("f-tambugday", "Ekmek", "Tam buğday ekmeği", 3_000, listOf("kepekli ekmek", "tam buğday"), vat = 1),
        CafeCatalog.Item("f-koy", "Ekmek", "Köy ekmeği", 4_500, vat = 1),
        CafeCatalog.Item("f-simit", "Simit", "Simit", 2_000, core = true, vat = 1),
        CafeCatalog.Item("f-susamsiz", "Simit", "Susamsız simit", 2_000, vat = 1),
        CafeCatalog.Item("f-pogaca", "Poğaça", "Sade poğaça", 2_500, listOf("poğaça"), true),
        CafeCatalog.Item("f-kasarli-pogaca", "Poğaça", "Kaşarlı poğaça", 3_000, core = true),
        CafeCatalog.Item("f-zeytinli", "Poğaça", "Zeytinli poğaça", 3_000),
        CafeCatalog.Item("f-patatesli", "Poğaça", "Patatesli poğaça", 3_000),
        CafeCatalog.Item("f-acma", "Poğaça", "Açma", 2_500, core = true),
        CafeCatalog.Item("f-sutborek", "Börek", "Su böreği", 12_000, listOf("su böreği"), unit = PORSIYON),
        CafeCatalog.Item("f-kolborek", "Börek", "Kol böreği", 11_000, unit = PORSIYON),
        CafeCatalog.Item("f-sandvic", "Hazır", "Sandviç", 8_000),
        CafeCatalog.Item("f-pasta", "Pastane", "Yaş pasta dilimi", 12_000, listOf("pasta", "dilim pasta")),
        CafeCatalog.Item("f-ekler", "Pastane", "Ekler", 4_000),
        CafeCatalog.Item("f-kurabiye", "Pastane", "Kurabiye", 30_000, listOf("tuzlu kurabiye", "tatlı kurabiye"), unit = KG)
    )

    // — BÜFE / TOST / DÜRÜMCÜ (18 ürün) —
    private val bufe = listOf(
        CafeCatalog.Item("b-kasarli", "Tost", "Kaşarlı tost", 12_000, core = true),
        CafeCatalog.Item("b-karisik", "Tost", "Karışık tost", 14_000, core = true),
        CafeCatalog.Item("b-sucuklu", "Tost", "Sucuklu tost", 14_000, core = true),
        CafeCatalog.Item("b-ayvalik", "Tost", "Ayvalık tostu", 18_000),
        CafeCatalog.Item("b-tavuk-durum", "Dürüm", "Tavuk dürüm", 16_000, listOf("tavuk döner dürüm"), true),
        CafeCatalog.Item("b-et-durum", "Dürüm", "Et dürüm", 25_000, listOf("et döner dürüm")),
        CafeCatalog.Item("b-cigkofte", "Dürüm", "Çiğ köfte dürüm", 9_000, listOf("çiğ köfte")),
        CafeCatalog.Item("b-kofte-ekmek", "Ekmek arası", "Köfte ekmek", 18_000, core = true),
        CafeCatalog.Item("b-hamburger", "Ekmek arası", "Hamburger", 20_000),
        CafeCatalog.Item("b-patso", "Ekmek arası", "Patso", 15_000),
        CafeCatalog.Item("b-sandvic", "Ekmek arası", "Sandviç", 9_000),
        CafeCatalog.Item("b-lahmacun", "Fırından", "Lahmacun", 12_000),
        CafeCatalog.Item("b-pide", "Fırından", "Kıymalı pide", 22_000, listOf("pide")),
        CafeCatalog.Item("b-ayran", "İçecek", "Ayran", 3_000, core = true),
        CafeCatalog.Item("b-kola", "İçecek", "Kola", 4_500, core = true),
        CafeCatalog.Item("b-gazoz", "İçecek", "Gazoz", 3_500),
        CafeCatalog.Item("b-soda", "İçecek", "Sade soda", 2_500, listOf("soda", "maden suyu")),
        CafeCatalog.Item("b-su", "İçecek", "Su (0,5 L)", 1_500, listOf("su", "küçük su"), true)
    )

    // — BAKKAL / MAHALLE MARKETİ (17 ürün) —
    private val bakkal = listOf(
        CafeCatalog.Item("k-ekmek", "Temel", "Ekmek", 1_750, core = true, vat = 1),
        CafeCatalog.Item("k-sut", "Temel", "Süt (1 L)", 4_500, listOf("süt", "bir litre süt"), true, vat = 1),
        CafeCatalog.Item("k-yumurta", "Temel", "Yumurta (10'lu)", 8_000, listOf("yumurta", "on yumurta"), true, vat = 1),
        CafeCatalog.Item("k-seker", "Temel", "Toz şeker (1 kg)", 5_000, listOf("şeker"), vat = 1),
        CafeCatalog.Item("k-cay", "Temel", "Çay (1 kg)", 35_000, listOf("paket çay", "kuru çay"), vat = 1),
        CafeCatalog.Item("k-su05", "İçecek", "Su (0,5 L)", 1_500, listOf("su", "küçük su"), true),
        CafeCatalog.Item("k-su15", "İçecek", "Su (1,5 L)", 2_000, listOf("büyük su")),
        CafeCatalog.Item("k-ayran", "İçecek", "Ayran", 3_000, core = true),
        CafeCatalog.Item("k-kola", "İçecek", "Kola (1 L)", 6_000, listOf("kola", "litrelik kola")),
        CafeCatalog.Item("k-meyvesuyu", "İçecek", "Meyve suyu", 4_000),
        CafeCatalog.Item("k-biskuvi", "Atıştırmalık", "Bisküvi", 2_500, core = true),
        CafeCatalog.Item("k-cikolata", "Atıştırmalık", "Çikolata", 3_000),
        CafeCatalog.Item("k-cips", "Atıştırmalık", "Cips", 4_500),
        CafeCatalog.Item("k-pecete", "Temizlik", "Peçete", 3_000, vat = 20),
        CafeCatalog.Item("k-mendil", "Temizlik", "Islak mendil", 4_000, vat = 20),
        CafeCatalog.Item("k-copposeti", "Temizlik", "Çöp poşeti", 6_000, vat = 20),
        CafeCatalog.Item("k-bardak", "Temizlik", "Plastik bardak (50'li)", 6_000, listOf("plastik bardak", "bardak"), vat = 20)
    )

    // — MANAV / KURUYEMİŞÇİ (15 ürün) — tartılanlar kg.
    private val manav = listOf(
        CafeCatalog.Item("m-domates", "Sebze", "Domates", 4_000, core = true, unit = KG, vat = 1),
        CafeCatalog.Item("m-salatalik", "Sebze", "Salatalık", 3_500, listOf("hıyar"), true, KG, 1),
        CafeCatalog.Item("m-biber", "Sebze", "Sivri biber", 5_000, listOf("biber"), true, KG, 1),
        CafeCatalog.Item("m-patates", "Sebze", "Patates", 2_500, core = true, unit = KG, vat = 1),
        CafeCatalog.Item("m-sogan", "Sebze", "Kuru soğan", 2_000, listOf("soğan"), true, KG, 1),
        CafeCatalog.Item("m-limon", "Sebze", "Limon", 6_000, unit = KG, vat = 1),
        CafeCatalog.Item("m-maydanoz", "Sebze", "Maydanoz", 1_500, listOf("maydanoz bağı"), vat = 1),
        CafeCatalog.Item("m-elma", "Meyve", "Elma", 5_000, core = true, unit = KG, vat = 1),
        CafeCatalog.Item("m-muz", "Meyve", "Muz", 9_000, core = true, unit = KG, vat = 1),
        CafeCatalog.Item("m-portakal", "Meyve", "Portakal", 4_000, unit = KG, vat = 1),
        CafeCatalog.Item("m-mandalina", "Meyve", "Mandalina", 4_000, unit = KG, vat = 1),
        CafeCatalog.Item("m-leblebi", "Kuruyemiş", "Leblebi", 24_000, unit = KG, vat = 1),
        CafeCatalog.Item("m-cekirdek", "Kuruyemiş", "Ay çekirdeği", 20_000, listOf("çekirdek"), unit = KG, vat = 1),
        CafeCatalog.Item("m-fistik", "Kuruyemiş", "Fıstık", 48_000, listOf("yer fıstığı"), unit = KG, vat = 1),
        CafeCatalog.Item("m-karisik", "Kuruyemiş", "Karışık kuruyemiş", 60_000, listOf("karışık"), unit = KG, vat = 1)
    )

    // — KIRTASİYE / FOTOKOPİ (16 ürün) —
    private val kirtasiye = listOf(
        CafeCatalog.Item("r-fotokopi", "Çıktı", "Fotokopi (A4)", 300, listOf("fotokopi", "sayfa fotokopi"), true, vat = 20),
        CafeCatalog.Item("r-cikti", "Çıktı", "Siyah beyaz çıktı (A4)", 400, listOf("çıktı"), true, vat = 20),
        CafeCatalog.Item("r-renkli", "Çıktı", "Renkli çıktı (A4)", 1_500, listOf("renkli"), vat = 20),
        CafeCatalog.Item("r-tarama", "Çıktı", "Tarama", 500, listOf("tarayıcı"), vat = 20),
        CafeCatalog.Item("r-laminasyon", "Çıktı", "Laminasyon", 3_000, vat = 20),
        CafeCatalog.Item("r-cilt", "Çıktı", "Spiral cilt", 6_000, listOf("cilt"), vat = 20),
        CafeCatalog.Item("r-a4top", "Kağıt", "A4 kağıt (500'lü top)", 28_000, listOf("top kağıt", "fotokopi kağıdı", "a4 kağıt"), true, vat = 20),
        CafeCatalog.Item("r-dosya", "Dosya", "Şeffaf dosya", 1_000, listOf("dosya"), true, vat = 20),
        CafeCatalog.Item("r-klasor", "Dosya", "Klasör", 9_000, core = true, vat = 20),
        CafeCatalog.Item("r-zarf", "Dosya", "Zarf", 500, vat = 20),
        CafeCatalog.Item("r-tukenmez", "Kalem", "Tükenmez kalem", 2_000, listOf("kalem", "tükenmez"), true, vat = 20),
        CafeCatalog.Item("r-kursun", "Kalem", "Kurşun kalem", 1_500, vat = 20),
        CafeCatalog.Item("r-bant", "Ofis", "Koli bandı", 4_000, listOf("bant"), vat = 20),
        CafeCatalog.Item("r-zimba", "Ofis", "Zımba teli", 3_000, vat = 20),
        CafeCatalog.Item("r-yapiskan", "Ofis", "Yapışkan not", 5_000, listOf("post it"), vat = 20),
        CafeCatalog.Item("r-toner", "Ofis", "Toner dolumu", 45_000, listOf("toner"), vat = 20)
    )

    // — KAHVE DÜKKÂNI (16 ürün) —
    private val kahve = listOf(
        CafeCatalog.Item("kh-americano", "Kahve", "Americano", 11_000, listOf("amerikano", "americano kahve"), true),
        CafeCatalog.Item("kh-latte", "Kahve", "Latte", 12_500, listOf("caffe latte", "sütlü kahve"), true),
        CafeCatalog.Item("kh-cappuccino", "Kahve", "Cappuccino", 12_500, listOf("kapuçino", "kapuçino kahve"), true),
        CafeCatalog.Item("kh-filtre", "Kahve", "Filtre kahve", 10_000, listOf("filtre"), true),
        CafeCatalog.Item("kh-espresso", "Kahve", "Espresso", 9_000, listOf("espreso")),
        CafeCatalog.Item("kh-flat", "Kahve", "Flat white", 13_000, listOf("flat white")),
        CafeCatalog.Item("kh-mocha", "Kahve", "Mocha", 14_000, listOf("moka")),
        CafeCatalog.Item("kh-tk-sade", "Türk kahvesi", "Sade Türk kahvesi", 8_000, listOf("şekersiz Türk kahvesi", "sade kahve"), true),
        CafeCatalog.Item("kh-tk-orta", "Türk kahvesi", "Orta Türk kahvesi", 8_000, listOf("orta şekerli Türk kahvesi", "orta kahve"), true),
        CafeCatalog.Item("kh-tk-sekerli", "Türk kahvesi", "Şekerli Türk kahvesi", 8_000, listOf("şekerli kahve")),
        CafeCatalog.Item("kh-soguk", "Soğuk", "Buzlu latte", 14_000, listOf("ice latte", "soğuk latte")),
        CafeCatalog.Item("kh-soguk-am", "Soğuk", "Buzlu americano", 12_000, listOf("ice americano", "soğuk americano")),
        CafeCatalog.Item("kh-cay", "Çay", "Çay", 4_000, listOf("bardak çay")),
        CafeCatalog.Item("kh-su", "İçecek", "Su (0,5 L)", 2_000, listOf("su", "küçük su")),
        CafeCatalog.Item("kh-kurabiye", "Yanına", "Kurabiye", 7_000),
        CafeCatalog.Item("kh-cheesecake", "Yanına", "Cheesecake", 18_000, listOf("çizkek"))
    )

    // — PİDE / KEBAP / DÖNER (16 ürün) —
    private val pide = listOf(
        CafeCatalog.Item("p-kiymali", "Pide", "Kıymalı pide", 23_000, listOf("kıymalı"), true),
        CafeCatalog.Item("p-kasarli", "Pide", "Kaşarlı pide", 22_000, listOf("kaşarlı"), true),
        CafeCatalog.Item("p-kusbasili", "Pide", "Kuşbaşılı pide", 28_000, listOf("kuşbaşılı", "kuşbaşı pide")),
        CafeCatalog.Item("p-karisik", "Pide", "Karışık pide", 29_000, listOf("karışık")),
        CafeCatalog.Item("p-lahmacun", "Pide", "Lahmacun", 12_000, core = true),
        CafeCatalog.Item("p-adana", "Kebap", "Adana kebap", 33_000, listOf("adana", "acılı kebap"), true, PORSIYON),
        CafeCatalog.Item("p-urfa", "Kebap", "Urfa kebap", 33_000, listOf("urfa", "acısız kebap"), unit = PORSIYON),
        CafeCatalog.Item("p-tavuk-sis", "Kebap", "Tavuk şiş", 26_000, listOf("şiş"), unit = PORSIYON),
        CafeCatalog.Item("p-et-doner", "Döner", "Et döner", 32_000, listOf("döner porsiyon", "et döner porsiyon"), true, PORSIYON),
        CafeCatalog.Item("p-tavuk-doner", "Döner", "Tavuk döner", 22_000, listOf("tavuk döner porsiyon"), unit = PORSIYON),
        CafeCatalog.Item("p-iskender", "Döner", "İskender", 38_000, unit = PORSIYON),
        CafeCatalog.Item("p-doner-ekmek", "Döner", "Döner ekmek arası", 18_000, listOf("döner ekmek", "ekmek arası döner")),
        CafeCatalog.Item("p-ayran", "İçecek", "Ayran", 3_000, core = true),
        CafeCatalog.Item("p-salgam", "İçecek", "Şalgam", 3_500),
        CafeCatalog.Item("p-kola", "İçecek", "Kola", 4_500),
        CafeCatalog.Item("p-kunefe", "Tatlı", "Künefe", 18_000, unit = PORSIYON)
    )

    // — NALBUR / HIRDAVATÇI (14 ürün) —
    private val nalbur = listOf(
        CafeCatalog.Item("n-silikon", "Yapı", "Silikon", 12_000, listOf("şeffaf silikon", "beyaz silikon"), true, vat = 20),
        CafeCatalog.Item("n-kopuk", "Yapı", "Poliüretan köpük", 18_000, listOf("köpük", "pu köpük"), true, vat = 20),
        CafeCatalog.Item("n-vida", "Bağlantı", "Vida (kutu)", 15_000, listOf("vida", "vida kutusu"), true, vat = 20),
        CafeCatalog.Item("n-dubel", "Bağlantı", "Dübel (paket)", 8_000, listOf("dübel"), true, vat = 20),
        CafeCatalog.Item("n-kablo-bagi", "Bağlantı", "Kablo bağı (paket)", 6_000, listOf("kablo bağı", "plastik kelepçe"), vat = 20),
        CafeCatalog.Item("n-izole", "Elektrik", "İzole bant", 3_000, listOf("izole", "elektrik bandı"), true, vat = 20),
        CafeCatalog.Item("n-kesme-tasi", "Kesme", "Kesme taşı", 4_500, listOf("spiral taşı", "taş"), vat = 20),
        CafeCatalog.Item("n-zimpara", "Kesme", "Zımpara", 1_500, vat = 20),
        CafeCatalog.Item("n-matkap", "Kesme", "Matkap ucu", 6_000, listOf("uç"), vat = 20),
        CafeCatalog.Item("n-eldiven", "İş güvenliği", "İş eldiveni", 4_000, listOf("eldiven"), true, vat = 20),
        CafeCatalog.Item("n-maske", "İş güvenliği", "Toz maskesi", 2_500, listOf("maske"), vat = 20),
        CafeCatalog.Item("n-firca", "Boya", "Boya fırçası", 6_000, listOf("fırça"), vat = 20),
        CafeCatalog.Item("n-rulo", "Boya", "Boya rulosu", 12_000, listOf("rulo"), vat = 20),
        CafeCatalog.Item("n-maskeleme", "Boya", "Maskeleme bandı", 4_500, listOf("kağıt bant"), vat = 20)
    )

    // — KURU TEMİZLEYİCİ / TERZİ (11 hizmet) —
    private val temizleme = listOf(
        CafeCatalog.Item("kt-ceket", "Temizleme", "Ceket temizleme", 25_000, listOf("ceket"), true, vat = 20),
        CafeCatalog.Item("kt-pantolon", "Temizleme", "Pantolon temizleme", 20_000, listOf("pantolon"), true, vat = 20),
        CafeCatalog.Item("kt-takim", "Temizleme", "Takım elbise temizleme", 40_000, listOf("takım elbise", "takım"), true, vat = 20),
        CafeCatalog.Item("kt-gomlek", "Temizleme", "Gömlek yıkama ve ütü", 12_000, listOf("gömlek"), true, vat = 20),
        CafeCatalog.Item("kt-mont", "Temizleme", "Mont temizleme", 40_000, listOf("mont", "kaban"), vat = 20),
        CafeCatalog.Item("kt-perde", "Temizleme", "Perde yıkama", 15_000, listOf("perde"), vat = 20),
        CafeCatalog.Item("kt-utu", "Ütü", "Ütü", 6_000, listOf("sadece ütü"), vat = 20),
        CafeCatalog.Item("kt-paca", "Terzi", "Paça kısaltma", 15_000, listOf("paça"), true, vat = 20),
        CafeCatalog.Item("kt-fermuar", "Terzi", "Fermuar değişimi", 20_000, listOf("fermuar"), vat = 20),
        CafeCatalog.Item("kt-daraltma", "Terzi", "Bel daraltma", 25_000, listOf("daraltma"), vat = 20),
        CafeCatalog.Item("kt-dugme", "Terzi", "Düğme dikimi", 4_000, listOf("düğme"), vat = 20)
    )

    // — ÇİÇEKÇİ (9 ürün) —
    private val cicek = listOf(
        CafeCatalog.Item("c-mevsim", "Buket", "Mevsim buketi", 60_000, listOf("buket", "mevsim çiçekleri"), true, vat = 20),
        CafeCatalog.Item("c-gul-buket", "Buket", "Gül buketi", 90_000, listOf("güller"), true, vat = 20),
        CafeCatalog.Item("c-gul", "Buket", "Tek gül", 8_000, listOf("gül"), vat = 20),
        CafeCatalog.Item("c-kutu", "Aranjman", "Kutuda çiçek", 100_000, listOf("kutu çiçek"), true, vat = 20),
        CafeCatalog.Item("c-orkide", "Saksı", "Orkide", 90_000, listOf("saksı orkide"), true, vat = 20),
        CafeCatalog.Item("c-saksi", "Saksı", "Saksı çiçeği", 40_000, listOf("saksı"), vat = 20),
        CafeCatalog.Item("c-acilis", "Tören", "Açılış çelengi", 180_000, listOf("çelenk", "açılış"), true, vat = 20),
        CafeCatalog.Item("c-ferforje", "Tören", "Ferforje", 200_000, vat = 20),
        CafeCatalog.Item("c-cenaze", "Tören", "Cenaze çelengi", 180_000, listOf("taziye çelengi"), vat = 20)
    )

    // — BERBER (8 hizmet) —
    private val berber = listOf(
        CafeCatalog.Item("br-sac", "Hizmet", "Saç kesimi", 50_000, listOf("saç", "tıraş", "traş"), true, vat = 20),
        CafeCatalog.Item("br-sakal", "Hizmet", "Sakal tıraşı", 25_000, listOf("sakal"), true, vat = 20),
        CafeCatalog.Item("br-sacsakal", "Hizmet", "Saç ve sakal", 70_000, listOf("saç sakal"), true, vat = 20),
        CafeCatalog.Item("br-cocuk", "Hizmet", "Çocuk tıraşı", 35_000, listOf("çocuk"), true, vat = 20),
        CafeCatalog.Item("br-fon", "Hizmet", "Yıkama ve fön", 20_000, listOf("yıkama", "fön"), vat = 20),
        CafeCatalog.Item("br-cilt", "Hizmet", "Cilt bakımı (erkek)", 60_000, listOf("cilt bakımı", "maske"), vat = 20),
        CafeCatalog.Item("br-kolonya", "Ürün", "Kolonya", 15_000, vat = 20),
        CafeCatalog.Item("br-wax", "Ürün", "Saç şekillendirici (wax)", 30_000, listOf("wax", "jöle"), vat = 20)
    )

    // — GÜZELLİK SALONU / KUAFÖR (11 hizmet) —
    private val guzellik = listOf(
        CafeCatalog.Item("gz-kesim", "Saç", "Kadın saç kesimi", 80_000, listOf("saç kesimi", "kesim"), true, vat = 20),
        CafeCatalog.Item("gz-fon", "Saç", "Fön", 40_000, listOf("fön"), true, vat = 20),
        CafeCatalog.Item("gz-boya", "Saç", "Saç boyama", 250_000, listOf("boya", "dip boya"), true, vat = 20),
        CafeCatalog.Item("gz-balyaj", "Saç", "Röfle / balyaj", 400_000, listOf("röfle", "balyaj"), vat = 20),
        CafeCatalog.Item("gz-manikur", "Bakım", "Manikür", 60_000, listOf("manikür"), true, vat = 20),
        CafeCatalog.Item("gz-pedikur", "Bakım", "Pedikür", 80_000, listOf("pedikür"), vat = 20),
        CafeCatalog.Item("gz-oje", "Bakım", "Kalıcı oje", 70_000, listOf("oje", "kalıcı oje"), vat = 20),
        CafeCatalog.Item("gz-kas", "Bakım", "Kaş ve bıyık", 25_000, listOf("kaş", "bıyık"), vat = 20),
        CafeCatalog.Item("gz-agda", "Bakım", "Ağda", 60_000, listOf("ağda"), vat = 20),
        CafeCatalog.Item("gz-cilt", "Bakım", "Cilt bakımı", 150_000, listOf("cilt bakımı"), vat = 20),
        CafeCatalog.Item("gz-makyaj", "Bakım", "Gelin / gece makyajı", 250_000, listOf("makyaj"), vat = 20)
    )

    // — OTO YIKAMA (7 hizmet) —
    private val otoyikama = listOf(
        CafeCatalog.Item("oy-dis", "Yıkama", "Dış yıkama", 30_000, listOf("dış yıkama", "yıkama"), true, vat = 20),
        CafeCatalog.Item("oy-icdis", "Yıkama", "İç ve dış yıkama", 60_000, listOf("iç dış", "iç dış yıkama", "komple yıkama"), true, vat = 20),
        CafeCatalog.Item("oy-detay", "Temizlik", "Detaylı iç temizlik", 250_000, listOf("detaylı temizlik", "iç temizlik"), true, vat = 20),
        CafeCatalog.Item("oy-koltuk", "Temizlik", "Koltuk yıkama", 200_000, listOf("koltuk"), vat = 20),
        CafeCatalog.Item("oy-motor", "Yıkama", "Motor yıkama", 50_000, listOf("motor"), true, vat = 20),
        CafeCatalog.Item("oy-cila", "Bakım", "Pasta cila", 400_000, listOf("cila", "pasta"), vat = 20),
        CafeCatalog.Item("oy-paspas", "Yıkama", "Paspas yıkama", 10_000, listOf("paspas"), vat = 20)
    )

    /**
     * Order matters in two places. of returns the first entry, CAY, for a null or unknown key.
     * catalog's DIGER merge keeps the first item of each name in this order. The private lists
     * above must stay declared before this property: object properties are initialized top to
     * bottom, and this initializer reads them. Arguments are positional in the order key, title,
     * place, customers, voice, menu and items. booking is passed by name on three entries only.
     */
    val kinds: List<Kind> = listOf(
        Kind(
            CAY, "Çay ocağı ve kahvehane", "çay ocağınız",
            "Çarşıdaki dükkânlar ve ofisler",
            "iki çay bir oralet", "Menü", CafeCatalog.items
        ),
        Kind(
            KAHVE, "Kahve dükkânı", "kahve dükkânınız",
            "Çevredeki ofisler ve dükkânlar",
            "iki latte bir americano", "Menü", kahve
        ),
        Kind(
            SU, "Su ve tüp bayisi", "bayiniz",
            "Evler, dükkânlar ve ofisler",
            "iki damacana su bir tüp", "Ürün listesi", su
        ),
        Kind(
            YEMEK, "Lokanta ve ev yemekleri", "lokantanız",
            "Öğle yemeğini dükkânında ya da ofisinde yiyenler",
            "bir mercimek çorbası bir kuru fasulye pilav", "Menü", yemek
        ),
        Kind(
            PIDE, "Pide, kebap ve dönerci", "salonunuz",
            "Öğle yemeğini dükkânında ya da ofisinde yiyenler",
            "iki lahmacun bir kıymalı pide iki ayran", "Menü", pide
        ),
        Kind(
            FIRIN, "Fırın, simitçi ve pastane", "fırınınız",
            "Çay ocakları, lokantalar, dükkânlar ve evler",
            "on ekmek beş simit", "Ürün listesi", firin
        ),
        Kind(
            BUFE, "Büfe, tost ve dürümcü", "büfeniz",
            "Çevredeki dükkânlar ve ofisler",
            "iki kaşarlı tost bir ayran", "Menü", bufe
        ),
        Kind(
            TATLI, "Tatlıcı ve baklavacı", "dükkânınız",
            "Ofisler, dükkânlar, lokantalar ve evler",
            "bir kilo fıstıklı baklava iki sütlaç", "Ürün listesi",
            listOf(
                CafeCatalog.Item("t-baklava", "Baklava", "Fıstıklı baklava", 130_000, listOf("baklava", "fıstıklı"), true, KG, 1),
                CafeCatalog.Item("t-cevizli", "Baklava", "Cevizli baklava", 90_000, listOf("cevizli"), true, KG, 1),
                CafeCatalog.Item("t-sobiyet", "Baklava", "Şöbiyet", 135_000, unit = KG, vat = 1),
                CafeCatalog.Item("t-kadayif", "Şerbetli", "Kadayıf", 80_000, listOf("tel kadayıf"), unit = KG, vat = 1),
                CafeCatalog.Item("t-tulumba", "Şerbetli", "Tulumba", 40_000, unit = KG, vat = 1),
                CafeCatalog.Item("t-baklava-p", "Porsiyon", "Baklava porsiyon", 18_000, listOf("bir porsiyon baklava"), true, PORSIYON),
                CafeCatalog.Item("t-kunefe", "Porsiyon", "Künefe", 18_000, core = true, unit = PORSIYON),
                CafeCatalog.Item("t-sutlac", "Sütlü", "Fırın sütlaç", 10_000, listOf("sütlaç"), true),
                CafeCatalog.Item("t-kazandibi", "Sütlü", "Kazandibi", 11_000),
                CafeCatalog.Item("t-tavukgogsu", "Sütlü", "Tavuk göğsü", 11_000),
                CafeCatalog.Item("t-profiterol", "Sütlü", "Profiterol", 13_000),
                CafeCatalog.Item("t-dondurma", "Dondurma", "Maraş dondurması", 12_000, listOf("dondurma"), unit = PORSIYON)
            )
        ),
        Kind(
            KASAP, "Kasap ve şarküteri", "dükkânınız",
            "Lokantalar, büfeler, evler",
            "iki kilo kıyma bir kilo kaşar", "Ürün listesi",
            listOf(
                CafeCatalog.Item("ks-kiyma", "Et", "Dana kıyma", 75_000, listOf("kıyma"), true, KG, 1),
                CafeCatalog.Item("ks-kusbasi", "Et", "Dana kuşbaşı", 80_000, listOf("kuşbaşı"), true, KG, 1),
                CafeCatalog.Item("ks-biftek", "Et", "Bonfile", 120_000, listOf("biftek"), unit = KG, vat = 1),
                CafeCatalog.Item("ks-kuzu-pirzola", "Et", "Kuzu pirzola", 110_000, listOf("pirzola"), unit = KG, vat = 1),
                CafeCatalog.Item("ks-kofte", "Et", "Köftelik kıyma", 78_000, listOf("köftelik"), unit = KG, vat = 1),
                CafeCatalog.Item("ks-tavuk-gogus", "Tavuk", "Tavuk göğsü", 32_000, listOf("göğüs", "tavuk göğüs"), true, KG, 1),
                CafeCatalog.Item("ks-tavuk-but", "Tavuk", "Tavuk but", 22_000, listOf("but"), unit = KG, vat = 1),
                CafeCatalog.Item("ks-kasar", "Şarküteri", "Kaşar peyniri", 55_000, listOf("kaşar"), true, KG, 1),
                CafeCatalog.Item("ks-beyaz", "Şarküteri", "Beyaz peynir", 40_000, listOf("peynir", "beyaz"), true, KG, 1),
                CafeCatalog.Item("ks-sucuk", "Şarküteri", "Sucuk", 90_000, unit = KG, vat = 1),
                CafeCatalog.Item("ks-pastirma", "Şarküteri", "Pastırma", 160_000, unit = KG, vat = 1),
                CafeCatalog.Item("ks-zeytin", "Şarküteri", "Siyah zeytin", 30_000, listOf("zeytin"), unit = KG, vat = 1)
            )
        ),
        Kind(
            BAKKAL, "Bakkal ve mahalle marketi", "dükkânınız",
            "Mahalledeki evler ve dükkânlar",
            "iki ekmek bir süt", "Ürün listesi",
            bakkal
        ),
        Kind(
            MANAV, "Manav ve kuruyemişçi", "dükkânınız",
            "Lokantalar, evler ve dükkânlar",
            "bir kilo domates yarım kilo biber", "Ürün listesi",
            manav
        ),
        Kind(
            KIRTASIYE, "Kırtasiye ve fotokopi", "kırtasiyeniz",
            "Çevredeki ofisler, okullar ve dükkânlar",
            "iki top kağıt beş dosya", "Ürün listesi",
            kirtasiye
        ),
        Kind(
            NALBUR, "Nalbur ve hırdavat", "dükkânınız",
            "Ustalar, atölyeler, sanayi sitesindeki dükkânlar",
            "iki silikon bir köpük bir kutu vida", "Ürün listesi",
            nalbur
        ),
        Kind(
            TEMIZLEME, "Kuru temizleme ve terzi", "dükkânınız",
            "Ofisler, dükkânlar ve evler",
            "iki gömlek bir ceket", "Hizmet listesi",
            temizleme
        ),
        Kind(
            CICEK, "Çiçekçi", "dükkânınız",
            "Ofisler, dükkânlar, açılış ve törenler",
            "bir mevsim buketi bir açılış çelengi", "Ürün listesi",
            cicek
        ),
        Kind(
            BERBER, "Berber ve erkek kuaförü", "dükkânınız",
            "Mahalledeki ve çevredeki müşterileriniz",
            "bir saç kesimi bir sakal", "Hizmet listesi",
            berber, booking = true
        ),
        Kind(
            GUZELLIK, "Kuaför ve güzellik salonu", "salonunuz",
            "Mahalledeki ve çevredeki müşterileriniz",
            "bir fön bir manikür", "Hizmet listesi",
            guzellik, booking = true
        ),
        Kind(
            OTOYIKAMA, "Oto yıkama ve oto kuaför", "işletmeniz",
            "Araç sahipleri, şirket ve filo araçları",
            "bir iç dış yıkama bir motor yıkama", "Hizmet listesi",
            otoyikama, booking = true
        ),
        Kind(
            DIGER, "Diğer esnaf", "dükkânınız",
            "Müşterileriniz",
            "iki ekmek bir su", "Ürün listesi",
            emptyList()
        )
    )

    /**
     * Recomputed on every read. The getter maps kinds anew each time, so every access returns a
     * new list of the 19 keys in kinds order, with CAY first and DIGER last.
     */
    val keys: List<String>
        get() = kinds.map { it.key }

    /**
     * Linear search with exact, case-sensitive equality. A null key never matches, because every
     * key is non-null, so of(null) gives the CAY kind. So does an unknown or differently cased
     * key: of("kahve") returns CAY, not KAHVE. It never throws, since kinds is non-empty. A
     * fallback looks the same as a real CAY match, so compare the returned key with the one passed
     * in to tell them apart.
     */
    fun of(key: String?): Kind = kinds.firstOrNull { it.key == key } ?: kinds.first()

    /** Birim kodunun ekranda görünen adı: "Adet/Kg/Porsiyon". */
    fun unitName(code: String): String = when (code) {
        // Only the two private codes get their own label. Any other code falls through to "Adet",
        // including a kind key or a differently cased "kg".
        PORSIYON -> "Porsiyon"
        // Both codes are private, so this label is the only form in which they reach callers. For
        // example, m-domates, created with unit = KG, is shown as "Kg".
        KG -> "Kg"
        else -> "Adet"
    }

    /**
     * Türün kataloğu. DIGER için diğer bütün türlerin kalemleri, kategorisi
     * "<tür> · <kategori>" olarak birleştirilir; aynı adlı kalemler bir kez alınır.
     */
    fun catalog(key: String?): List<CafeCatalog.Item> {
        // Resolves through of, so a null or unknown key returns CAY's list, CafeCatalog.items.
        // Only an exact DIGER key reaches the merge below.
        val kind = of(key)
        // Other kinds get their own items list as it is, with categories and core flags
        // unchanged. Only DIGER's list is rebuilt, and it is rebuilt on every call, giving a new
        // list each time. Its category is prefixed with the kind title, e.g. Americano becomes
        // "Kahve dükkânı · Kahve". Its core flag is cleared, so no item is featured in the
        // merged list.
        if (kind.key != DIGER) return kind.items
        // Items of every other kind are walked in kinds order, and each copy gets its kind's title
        // in front of its category. distinctBy then keeps only the first item for each lowercased
        // name and drops later ones, whatever their price, unit or id. For example, "Su (0,5 L)"
        // from KAHVE at 2_000 is kept over the YEMEK one at 1_500 and over the BUFE and BAKKAL
        // ones, unless CAY's list already holds that name. Names with different text, such as
        // "Kola" and "Kola (1 L)", both stay. lowercase() uses the invariant locale, so the result
        // does not depend on the device language. Since copy makes new instances, the original
        // items keep their own categories.
        return kinds
            .filter { it.key != DIGER }
            .flatMap { k -> k.items.map { it.copy(category = "${k.title} · ${it.category}", core = false) } }
            .distinctBy { it.name.lowercase() }
    }
}
