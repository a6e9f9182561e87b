/*
 * Builds the phone app's help content as fixed data held in a singleton. The five group label
 * constants are collected into `groups`, which sets their order. The `lessons` list holds
 * HelpLesson values, and each one joins a group by storing one of those constants in its group
 * field. Each lesson also has an id, a title, a summary and an ordered list of HelpStep values
 * made by the private s and tip helpers. Some lessons also pass audiences and industries code
 * lists. Nothing in the object changes after it is initialized.
 */
package com.alnolia.shared.help

/**
 * Saha telefonu uygulaması için Yardım dersleri.
 */
object PhoneHelp {

    /**
     * Each group label is a const val, so the compiler inlines the string wherever it is
     * referenced, and changing a label means recompiling every user of the constant, not just this
     * object. A lesson keeps the label text itself in its group field, so that text is the group's
     * identity: two constants with the same text could not be told apart by anything that compares
     * group strings. Three lessons use G_START: tel-giris, tel-ana-ekran and tel-ayarlar. All
     * three sit at the head of the list, and none of them passes audiences or industries.
     */
    const val G_START = "Başlarken"
    /**
     * Six lessons carry this group: tel-satis, tel-siparis, tel-tahsilat, tel-odeme-linki,
     * tel-yazici and tel-tara. tel-tara is declared further down, after the shop lessons, under a
     * different section banner. So a lesson's position in the lessons list and the banner comments
     * above it do not decide its group; only the group argument does. When moving or adding a
     * lesson, set group explicitly rather than relying on where it is placed.
     */
    const val G_SALES = "Satış ve tahsilat"
    /**
     * Eight lessons use this group, more than any other. tel-rut, tel-arac, tel-onay, tel-gunsonu
     * and tel-sayim sit in the field section. tel-degisim, tel-raf and tel-gorev are declared
     * later, among the shop lessons, and still belong here because their group argument is
     * G_FIELD. tel-gunsonu and tel-raf pass neither audiences nor industries. tel-sayim passes
     * only industries.
     */
    const val G_FIELD = "Sahada"
    /**
     * Four lessons carry this group: tel-gelen, tel-davet, tel-fiyatlarim and tel-randevu. The
     * first three pass audiences = listOf("CAY"). tel-randevu passes only industries =
     * listOf("BOOKING"), so its audience list is whatever HelpLesson declares by default.
     * tel-gelen and tel-davet share the same industry code, CAFE_ORDERS, while tel-fiyatlarim
     * shares STOK with tel-sayim from the field group.
     */
    const val G_SHOP = "Esnaf"
    /**
     * Only tel-sorunlar uses this group. It is the last entry in the lessons list and passes no
     * audiences or industries. Its eight steps are seven plain steps followed by one tip. Each
     * plain step opens with a bold question in ** markers, followed by the answer in the same
     * string. A new troubleshooting entry therefore goes in as one more s(...) string in that
     * steps list, placed before the closing tip so the tip stays last.
     */
    const val G_TROUBLE = "Sorun çözme"

    /**
     * Fixes the order of the five labels: START, SALES, FIELD, SHOP, TROUBLE. For example,
     * groups.indexOf(G_FIELD) is 2. The elements are compile-time constants, so this property does
     * not depend on where it is declared inside the object relative to the others. A new group
     * constant must also be appended here by hand; otherwise it is missing from this list even if
     * lessons use it. listOf returns a read-only List, so callers cannot reorder or extend it
     * through this reference.
     */
    val groups: List<String> = listOf(G_START, G_SALES, G_FIELD, G_SHOP, G_TROUBLE)

    /**
     * Evaluated once, when the PhoneHelp object is first initialized. listOf returns a read-only
     * List, so the lesson set cannot be changed through this property. The list holds 22 lessons,
     * and every id starts with tel- and is distinct. No check in this object enforces that, so a
     * new id has to be chosen by hand. Seven lessons omit both audiences and industries:
     * tel-giris, tel-ana-ekran, tel-ayarlar, tel-yazici, tel-gunsonu, tel-raf and tel-sorunlar.
     * For those, HelpLesson's defaults apply. tel-satis is the only lesson with two audiences, and
     * tel-odeme-linki the only one with two industries.
     */
    val lessons: List<HelpLesson> = listOf(

        // ── Başlarken ─────────────────────────────────────────────────────────
        HelpLesson(
            id = "tel-giris", group = G_START,
            title = "Uygulamayı kurmak ve girmek",
            summary = "Google Play'den kurmak, firma kodu ve şifreyle girmek.",
            steps = listOf(
                s("Cybetra'ı **Google Play**'den kurun: \"Cybetra\" diye arat\u0131n. Android 8 ve üstü telefonlarda çal\u0131şır."),
                s("Açınca üç kutu çıkar: **Firma kodu**, **Kullanıcı ad\u0131** ve **Şifre**. Bunları yöneticiniz verir. Yaz\u0131p **Giriş yap**'a dokunun."),
                s("İlk girişte telefon sizin kullan\u0131c\u0131n\u0131za **ba\u011flan\u0131r**. Ayn\u0131 kullan\u0131c\u0131yla başka telefondan girilemez. Telefon de\u011fi\u015firse yöneticiniz panelden ba\u011f\u0131 kaldır\u0131r."),
                s("Uygulama her açılışta güvenlik için kilitlenir. Şifrenizi, PIN'inizi ya da parmak izinizi girip devam edersiniz."),
                s("Telefonu başka biri kullanacaksa açılış ekran\u0131nda **Farkl\u0131 kullan\u0131c\u0131yla giriş**'e dokunun."),
                tip("Şifrenizi unuttuysan\u0131z giriş ekran\u0131nda **Şifremi unuttum**'a dokunun ya da yöneticinizden yeni şifre isteyin.")
            )
        ),
        HelpLesson(
            id = "tel-ana-ekran", group = G_START,
            title = "Ana ekran ve e\u015fitleme",
            summary = "Kutular, e\u015fitleme ve internetsiz çal\u0131şma.",
            steps = listOf(
                s("Ana ekranda büyük **kutular** var: Müşteriler, Satış faturas\u0131, Tahsilat, Gün sonu gibi. İşinize ve yetkinize göre de\u011fişir. Bir kutuya dokunup o işe başlars\u0131n\u0131z."),
                s("Üstteki **Bugün** kart\u0131 bugünkü sat\u0131şınızı, tahsilat\u0131n\u0131z\u0131 ve kay\u0131t say\u0131n\u0131z\u0131 gösterir."),
                s("**E\u015fitle**'ye dokununca telefondaki kay\u0131tlarınız merkeze gider; yeni ürünler, fiyatlar ve müşteriler telefona gelir. Kaydetti\u011finiz anda da kendili\u011finden gönderilir."),
                s("İnternet yoksa çal\u0131şmaya devam edin. Sat\u0131ş ve tahsilat telefonda saklan\u0131r, internet gelince merkeze gider."),
                s("G\u00f6nderilmeyi bekleyen kay\u0131t varsa ana ekranda say\u0131s\u0131 yazar. İnternete ba\u011flan\u0131nca E\u015fitle'ye dokunun; say\u0131 sıfırlanmal\u0131."),
                tip("Kutular\u0131n s\u0131rasını de\u011fiştirmek için **Ayarlar → Ana ekran**, yaz\u0131lar\u0131 büyütmek için **Ayarlar → Görünüm** bölümünü kullan\u0131n.")
            )
        ),
        HelpLesson(
            id = "tel-ayarlar", group = G_START,
            title = "Telefon ayarlar\u0131",
            summary = "Yaz\u0131 boyutu, sat\u0131ş belgesi, e\u015fitleme ve şifre.",
            steps = listOf(
                s("Ana ekrandaki **Ayarlar** kutusuna dokunun. Ayarlar bölüm bölümdür."),
                s("**Görünüm**: yaz\u0131 boyutunu Normal, Büyük ya da Çok büyük yap\u0131n."),
                s("**Ana ekran**: hangi kutular\u0131n görünece\u011fini ve s\u0131ras\u0131n\u0131 seçin."),
                s("**Sat\u0131ş belgesi**: fiyatlar\u0131n KDV dahil mi hariç mi yaz\u0131laca\u011f\u0131n\u0131 seçin. Varsay\u0131lan KDV dahildir."),
                s("**Tahsilat ve fiş**: varsay\u0131lan ödeme türünü (nakit, kart…) ve fişte bakiye yaz\u0131l\u0131p yaz\u0131lmayaca\u011f\u0131n\u0131 seçin."),
                s("**E\u015fitleme**: son e\u015fitleme saatini ve bekleyen kay\u0131tlar\u0131 görürsünüz. Telefona bir şey gelmediyse **Tam e\u015fitleme** yap\u0131n."),
                s("**Hesap**: kendi şifrenizi **Şifremi de\u011fiştir** ile de\u011fiştirin.")
            )
        ),

        // ── Satış ve tahsilat ─────────────────────────────────────────────────
        HelpLesson(
            id = "tel-satis", group = G_SALES,
            title = "Satış faturas\u0131 kesmek",
            summary = "Müşteri seçmek, ürün eklemek, kaydetmek ve fiş vermek.",
            steps = listOf(
                s("Ana ekranda **Satış faturas\u0131** kutusuna dokunun ya da önce müşteriyi açıp oradan sat\u0131şa geçin."),
                s("Müşteriyi seçin. Fiyat listesi, iskontosu ve vadesi kendili\u011finden gelir."),
                s("**Ürün ekle**'ye dokunun. Ürünün ad\u0131n\u0131, kodunu ya da barkodunu yaz\u0131n. Listede ürünün yan\u0131ndaki **+** ile tek dokunuşta adet eklersiniz."),
                s("Birim **adet** gelir. Koli sat\u0131yorsan\u0131z sat\u0131rda birimi koli yap\u0131n. Fiyatlar KDV dahil yazar; kampanya varsa kendili\u011finden uygulan\u0131r."),
                s("Müşteri hep ayn\u0131 şeyleri al\u0131yorsa sepet boşken üstte **Son al\u0131şverişi tekrarla** \u00e7\u0131kar. Dokununca son ald\u0131klar\u0131 sepete gelir."),
                s("Kaydedin. Fiş ekran\u0131 açılır: fişi Bluetooth yaz\u0131c\u0131dan bas\u0131n ya da **Gönder / kaydet** ile WhatsApp'tan gönderin."),
                s("Para hemen al\u0131nacaksa fiş ekran\u0131nda **Tahsilat al**'a dokunun. Kalan tutar haz\u0131r gelir."),
                tip("Barkod simgesine dokunup kameray\u0131 açık tutarsan\u0131z ürünleri art arda okutabilirsiniz.")
            ),
            audiences = listOf("DAGITIM", "ATOLYE"), industries = listOf("SICAK_SATIS")
        ),
        HelpLesson(
            id = "tel-siparis", group = G_SALES,
            title = "Sipariş, iade ve teklif",
            summary = "Sonra teslim edilecek sipariş, geri al\u0131nan mal ve fiyat teklifi.",
            steps = listOf(
                s("Mal yanınızda de\u011filse **sipariş** al\u0131n. Müşteriyi açın, **Sipariş al**'a dokunun, ürünleri ekleyip kaydedin. Sipariş merkeze gider, oradan haz\u0131rlan\u0131r."),
                s("Sipariş açarken **Sipariş önerisi** müşterinin düzenli ald\u0131\u011f\u0131 ve zaman\u0131 gelen ürünleri gösterir."),
                s("Müşteri mal\u0131 geri verirse müşteriyi açıp **İade al**'a dokunun. Sağlam mal stoğa döner."),
                s("Fiyat vermek için **Teklif ver**'i kullan\u0131n. Stok ve borç de\u011fişmez; müşteri kabul ederse teklif siparişe çevrilir.")
            ),
            audiences = listOf("DAGITIM"), industries = listOf("SIPARIS")
        ),
        HelpLesson(
            id = "tel-tahsilat", group = G_SALES,
            title = "Tahsilat almak ve makbuz",
            summary = "Nakit, kart, çek, senet ya da havale; makbuz vermek.",
            steps = listOf(
                s("Müşteriyi açın ve **Tahsilat**'a dokunun. Ya da ana ekrandaki **Tahsilat** kutusundan başlay\u0131p müşteriyi seçin."),
                s("Tutar\u0131 yaz\u0131n ve ödeme türünü seçin: nakit, kredi kart\u0131, çek, senet ya da havale."),
                s("Çek ya da senet ise vadesini ve keşideciyi yaz\u0131n. Kartla ödemede POS fişindeki onay kodunu yazabilirsiniz."),
                s("Kaydedince müşterinin borcu düşer. **Makbuz fişi**'ni yaz\u0131c\u0131dan bas\u0131n ya da WhatsApp'tan gönderin."),
                tip("Nakit tahsilat sizin kasan\u0131za girer. Kasan\u0131zda ne kadar oldu\u011funu **Nakit kasa** ya da **Gün sonu** ekran\u0131nda görürsünüz.")
            ),
            industries = listOf("TAHSILAT")
        ),
        HelpLesson(
            id = "tel-odeme-linki", group = G_SALES,
            title = "Kartla ödeme linki",
            summary = "Müşteri borcunu kendi telefonundan kartla öder.",
            steps = listOf(
                s("Müşteriyi açın ve **Kartla ödeme linki**'ne dokunun."),
                s("Tutar\u0131 yaz\u0131n. İsterseniz açıklama ve linkin ne kadar geçerli olaca\u011f\u0131n\u0131 seçin."),
                s("Link WhatsApp ya da SMS ile müşteriye gider. Müşteri yan\u0131n\u0131zdaysa **Karekod göster** deyin; müşteri kendi telefonunun kameras\u0131yla okutup öder."),
                s("Müşteri kart bilgisini ödeme kurulu\u015funun güvenli sayfas\u0131na girer ve bankan\u0131n SMS şifresiyle onaylar. Kart bilgisi Cybetra'a gelmez."),
                s("Ödeme onaylanınca tahsilat ve makbuz kendili\u011finden kaydedilir. Müşterinin linklerini ayn\u0131 ekranda görür, **Ödendi mi?** ile sorars\u0131n\u0131z."),
                tip("Ödenmeyen linki **İptal** edebilir, kaybolan linki **Tekrar gönder**ebilirsiniz.")
            ),
            industries = listOf("TAHSILAT", "PAYLINK")
        ),
        HelpLesson(
            id = "tel-yazici", group = G_SALES,
            title = "Fiş yaz\u0131c\u0131s\u0131",
            summary = "Bluetooth yaz\u0131c\u0131y\u0131 e\u015fleştirmek ve seçmek.",
            steps = listOf(
                s("Yaz\u0131c\u0131 şart de\u011fildir; fişi WhatsApp'tan resim ya da PDF olarak da gönderebilirsiniz."),
                s("K\u00e2\u011f\u0131t fiş için 58 ya da 80 mm **Bluetooth fiş yaz\u0131c\u0131s\u0131** kullan\u0131l\u0131r."),
                s("Yaz\u0131c\u0131y\u0131 açın. Telefonun kendi **Bluetooth** ayarlar\u0131ndan yaz\u0131c\u0131y\u0131 eşleştirin. Şifre sorarsa genelde 0000 ya da 1234't\u00fcr."),
                s("Cybetra'da **Ayarlar → Fiş yaz\u0131c\u0131s\u0131** bölümünde **Yaz\u0131c\u0131 seç**'e dokunun, kâğıt genişli\u011fini ve yaz\u0131c\u0131n\u0131z\u0131 seçin."),
                s("**Deneme yazdır** ile kontrol edin. Bundan sonra fiş ekran\u0131nda yazd\u0131r'a dokununca fiş \u00e7\u0131kar."),
                tip("Fiş \u00e7\u0131kmazsa yaz\u0131c\u0131y\u0131 kapat\u0131p açın, k\u00e2\u011f\u0131d\u0131 kontrol edin. Hata penceresinde **Yaz\u0131c\u0131y\u0131 de\u011fiştir** ile yeniden seçin.")
            )
        ),

        // ── Sahada ────────────────────────────────────────────────────────────
        HelpLesson(
            id = "tel-rut", group = G_FIELD,
            title = "Bugünkü rut ve ziyaret",
            summary = "Bugün gidilecek müşteriler, yol tarifi ve sat\u0131şsız ziyaret.",
            steps = listOf(
                s("Ana ekranda **Bugünkü rut** kutusuna dokunun. Bugün gitmeniz gereken müşteriler listelenir."),
                s("Müşteriye dokununca kart\u0131 açılır: bakiyesi, son al\u0131şverişleri ve yapabilece\u011finiz işler. **Yol tarifi** haritay\u0131 açar."),
                s("Sat\u0131ş, sipariş ya da tahsilat yap\u0131nca ziyaret kendili\u011finden kaydedilir."),
                s("Sat\u0131ş olmad\u0131ysa **Sat\u0131ş yok**'a dokunun ve nedenini seçin: kapal\u0131, ihtiyaç yok gibi. Yöneticiniz sat\u0131şsız ziyareti de görür."),
                s("Müşterinin konumu yanl\u0131şsa dükkândayken konumu kaydedin. Plan ve harita buna göre çal\u0131şır."),
                tip("Ana ekranda **Bu ay hedeflerim** kart\u0131 hedefinize ne kadar kald\u0131\u011f\u0131n\u0131 gösterir.")
            ),
            audiences = listOf("DAGITIM"), industries = listOf("RUT")
        ),
        HelpLesson(
            id = "tel-arac", group = G_FIELD,
            title = "Araç stoğu ve yükleme iste\u011fi",
            summary = "Araçta ne var; depodan mal istemek.",
            steps = listOf(
                s("Sattı\u011f\u0131n\u0131z mal arac\u0131n\u0131zdan düşer. Araçta ne kald\u0131\u011f\u0131n\u0131 ana ekrandaki **Araç stoğu** kutusunda görürsünüz."),
                s("Mal eksikse Araç stoğu ekran\u0131ndan **yükleme talebi** açın: ürünleri ve miktarlar\u0131 seçin, depoya not yaz\u0131p gönderin."),
                s("Depo onaylay\u0131nca mal arac\u0131n\u0131za geçer. E\u015fitle'ye dokununca araç stoğunuzda görünür."),
                s("G\u00f6nderdi\u011finiz talepleri ayn\u0131 ekrandaki **Yükleme taleplerim** bölümünde izlersiniz; gerekirse **Talepten vazgeç** dersiniz.")
            ),
            audiences = listOf("DAGITIM"), industries = listOf("ARAC_DEPO")
        ),
        HelpLesson(
            id = "tel-onay", group = G_FIELD,
            title = "Limit aşım\u0131 ve yönetici onay\u0131",
            summary = "Borcu çok olan müşteriye sat\u0131ş.",
            steps = listOf(
                s("Müşterinin borcu risk limitini ya da vadeyi aşm\u0131şsa kaydederken uyar\u0131 \u00e7\u0131kar."),
                s("Firman\u0131z yaln\u0131z uyarmay\u0131 seçtiyse **Yine de kaydet** ile devam edebilirsiniz."),
                s("Firman\u0131z engellemeyi seçtiyse **Yönetici onay\u0131 gerekiyor** penceresi açılır. Onay iste\u011fi merkeze gider; yönetici onaylay\u0131nca kaydedersiniz."),
                s("Yönetici yan\u0131n\u0131zdaysa daha h\u0131zl\u0131s\u0131: **Yönetici şifresiyle** seçene\u011finde yönetici kendi kullan\u0131c\u0131 ad\u0131n\u0131 ve şifresini yazar, hemen onaylan\u0131r.")
            ),
            audiences = listOf("DAGITIM")
        ),
        HelpLesson(
            id = "tel-gunsonu", group = G_FIELD,
            title = "Gün sonu",
            summary = "Günün sat\u0131şı, tahsilat\u0131, kasa ve araçta kalan mal.",
            steps = listOf(
                s("Ak\u015fam ana ekranda **Gün sonu** kutusuna dokunun."),
                s("Bugün kesti\u011finiz sat\u0131şlar\u0131, iadeleri ve ald\u0131\u011f\u0131n\u0131z tahsilatlar\u0131 ödeme türüne göre görürsünüz."),
                s("Kasan\u0131zdaki nakit ve araçta kalan mal da burada yazar. Kasay\u0131 teslim ederken bu ekran\u0131 gösterin."),
                s("Son bir kez **E\u015fitle**'ye dokunun. Bekleyen kay\u0131t kalmad\u0131\u011f\u0131ndan emin olun.")
            )
        ),
        HelpLesson(
            id = "tel-sayim", group = G_FIELD,
            title = "Barkod ve say\u0131m",
            summary = "Ürünü barkodla bulmak, raf\u0131 saymak.",
            steps = listOf(
                s("**Barkodla ürün bul** kutusu kameray\u0131 açar. Barkodu okutunca ürün, fiyat\u0131 ve stoğu görünür."),
                s("**Say\u0131m** kutusunda raf\u0131 say\u0131p miktar\u0131 yazars\u0131n\u0131z."),
                s("Say\u0131m\u0131 kaydedince sistemdeki stok sayd\u0131\u011f\u0131n\u0131zla düzeltilir; fark kayda geçer.")
            ),
            industries = listOf("STOK")
        ),

        // ── Esnaf ─────────────────────────────────────────────────────────────
        HelpLesson(
            id = "tel-gelen", group = G_SHOP,
            title = "Gelen siparişler",
            summary = "Müşteriden gelen siparişi haz\u0131rlamak, götürmek ve hesaba yazmak.",
            steps = listOf(
                s("Müşteriniz \u00fccretsiz **Cybetra Sipariş** uygulamas\u0131ndan sipariş verir. Sipariş telefonunuza sesli bildirimle düşer ve okunur."),
                s("Ana ekranda **Gelen siparişler** kutusuna dokunun. Bekleyen siparişler s\u0131rayla görünür."),
                s("Çırak yola çık\u0131nca **Yola \u00e7\u0131kt\u0131**, verince **Teslim** deyin. Tutar müşterinin hesab\u0131na (veresiye) yaz\u0131l\u0131r."),
                s("Parayı peşin ald\u0131ysan\u0131z **Nakit ald\u0131m** deyin. Hesaba yazmak için **Hesab\u0131na yaz**."),
                s("Telefonla ya da yüz yüze gelen siparişi **+ Yeni** ile siz girersiniz."),
                s("Dükkân\u0131 kapatt\u0131\u011f\u0131n\u0131zda **Sipariş al\u0131yorum** düğmesini kapat\u0131n; müşteri sipariş veremez."),
                tip("Uygulama kapalıyken de sipariş duymak için **Sipariş ayarlar\u0131**nda **Uygulama kapalıyken de dinle**'yi açın ve telefonun pil ayar\u0131n\u0131 izin verecek şekilde yap\u0131n.")
            ),
            audiences = listOf("CAY"), industries = listOf("CAFE_ORDERS")
        ),
        HelpLesson(
            id = "tel-davet", group = G_SHOP,
            title = "Müşteri davet etmek",
            summary = "Müşteriyi Cybetra Sipariş uygulamas\u0131na ba\u011flamak.",
            steps = listOf(
                s("Ana ekranda **Müşteri davet et** kutusuna dokunun."),
                s("Kay\u0131tl\u0131 müşteriyi arayıp seçin ya da ad\u0131n\u0131 ve cep telefonunu yaz\u0131p yeni açın. **Rehberden seç** ile telefon rehberinden de alırs\u0131n\u0131z."),
                s("**Aç ve davet linki al** deyin; link WhatsApp'tan müşteriye gider."),
                s("Müşteri linke dokunur, uygulamay\u0131 kurar ve size kendili\u011finden ba\u011flan\u0131r. Ayr\u0131ca kay\u0131t gerekmez."),
                tip("Müşteri ba\u011flan\u0131rken dükkân\u0131nda olsun: sipariş konum denetimi o yere göre çal\u0131şır.")
            ),
            audiences = listOf("CAY"), industries = listOf("CAFE_ORDERS")
        ),
        HelpLesson(
            id = "tel-tara", group = G_SALES,
            title = "Belge tara (fatura, fiş, çek)",
            summary = "Karekodu ya da yaz\u0131y\u0131 okutup al\u0131ş faturas\u0131, masraf, çek tahsilat\u0131 girmek.",
            steps = listOf(
                s("Ana ekranda **Belge tara** kutusuna dokunun. e-Fatura / e-Arşiv faturadaki karekodu **Karekod** ile okutun."),
                s("Karekod yoksa **Foto\u011fraf** deyin; fiş ya da faturadaki yaz\u0131 okunur. Okunamayan ya da yanl\u0131ş okunan alan\u0131 ekranda elle yaz\u0131n."),
                s("**Al\u0131ş faturas\u0131**: tedarik\u00e7i vergi numaras\u0131ndan bulunur, belge no ve tarih dolar; ürünleri siz eklersiniz. Toplam faturadakiyle karşıla\u015ft\u0131r\u0131l\u0131r."),
                s("**Masraf**: tutar ve aç\u0131klama dolar, kasay\u0131 seçip kaydedin. **Çek**: banka, şube, çek no gelir; tutar\u0131 ve vadeyi siz yaz\u0131n."),
                tip("Foto\u011fraf yaln\u0131z okumak için kullan\u0131l\u0131r, hiçbir yere kaydedilmez. Ayn\u0131 faturay\u0131 iki kez okutursan\u0131z \"daha önce girilmiş\" uyar\u0131s\u0131 \u00e7\u0131kar.")
            ),
            industries = listOf("ON_MUHASEBE")
        ),
        HelpLesson(
            id = "tel-degisim", group = G_FIELD,
            title = "Birebir de\u011fişim",
            summary = "Bozuk, hasarl\u0131, tarihi geçmiş ürünü ayn\u0131 üründen sa\u011flam\u0131yla de\u011fiştirmek.",
            steps = listOf(
                s("Müşteri ekran\u0131nda **Birebir de\u011fişim** deyin. **Ürün ekle** ile de\u011fişecek ürünü seçin, miktar\u0131 ve birimi ayarlay\u0131n."),
                s("Nedeni i\u015faretleyin: hasarl\u0131, bozuk ya da SKT. **De\u011fişimi kaydet** deyin."),
                s("Para ve cari bakiye de\u011fişmez. Sağlam\u0131 arac\u0131n\u0131zdan düşer, bozu\u011fu fire deposuna yaz\u0131l\u0131r."),
                tip("Araçta olmayan ürün de\u011fiştirilemez; önce yükleme isteyin.")
            ),
            industries = listOf("SICAK_SATIS")
        ),
        HelpLesson(
            id = "tel-raf", group = G_FIELD,
            title = "Saha anketi",
            summary = "Yöneticinin müşteri için haz\u0131rlad\u0131\u011f\u0131 k\u0131sa soruları cevaplamak.",
            steps = listOf(
                s("Müşteri ekran\u0131nda **Saha anketi** deyin. Birden çok anket varsa üstten seçin."),
                s("Soruları cevaplay\u0131n (y\u0131ld\u0131zl\u0131 olanlar zorunlu) ve **Kaydet** deyin. İnternet yoksa telefonda bekler, sonra merkeze gider.")
            )
        ),
        HelpLesson(
            id = "tel-gorev", group = G_FIELD,
            title = "Görevlerim ve müşterideki demirba\u015f",
            summary = "Yöneticinin verdi\u011fi görevler; müşteriye b\u0131rak\u0131lan semaver, makine, dolap.",
            steps = listOf(
                s("Yöneticiniz panelden görev verince e\u015fitlemeden sonra ana ekranda **açık görev** kart\u0131 çıkar. Dokununca **Görevlerim** açılır."),
                s("Göreve dokunun, k\u0131sa bir not yaz\u0131n ve **Yap\u0131ld\u0131** ya da **Yap\u0131lamad\u0131** deyin. Sonu\u00e7 hemen merkeze gider; bunun için internet gerekir."),
                s("Müşteriyle ilgili görev, o müşterinin ekran\u0131nda da en üstte görünür."),
                s("Müşteriye b\u0131rak\u0131lan semaver, çay makinesi, soğutucu gibi demirba\u015flar müşteri ekran\u0131nda **Müşterideki demirba\u015f** ba\u015fl\u0131\u011f\u0131nda listelenir. Kay\u0131tlar\u0131 panelden yönetici tutar."),
                tip("Ziyarette demirba\u015f\u0131n yerinde ve sağlam oldu\u011funa bak\u0131n; eksikse yöneticinize bildirin.")
            ),
            audiences = listOf("DAGITIM")
        ),
        HelpLesson(
            id = "tel-fiyatlarim", group = G_SHOP,
            title = "Fiyatlar\u0131m",
            summary = "Ürün ve fiyatlar\u0131 telefondan de\u011fiştirmek.",
            steps = listOf(
                s("Ana ekranda **Fiyatlar\u0131m** kutusuna dokunun. B\u00fct\u00fcn ürünleriniz ve fiyatlar\u0131 tek ekrandad\u0131r."),
                s("Fiyat\u0131 de\u011fiştirip kaydedin. Müşterinin uygulamas\u0131na hemen yans\u0131r."),
                s("Hepsine birden zam için **Tümüne zam (%)** kutusuna yüzdeyi yaz\u0131p **Uygula** deyin; en yak\u0131n 50 kuru\u015fa yuvarlan\u0131r."),
                s("Yeni ürün için **Haz\u0131r listeden ürün ekle** ya da **\u00c7e\u015fitli ürün ekle** deyin. Aç\u0131k, demli gibi seçenekleri de yazabilirsiniz.")
            ),
            audiences = listOf("CAY"), industries = listOf("STOK")
        ),
        HelpLesson(
            id = "tel-randevu", group = G_SHOP,
            title = "Randevular",
            summary = "Linkten gelen randevular, geldi / gelmedi ve yeni randevu.",
            steps = listOf(
                s("Müşteriniz randevu linkinizden boş saati seçer. Randevu telefonunuza bildirimle düşer."),
                s("Ana ekrandaki randevu kart\u0131na ya da **Randevular**'a dokunun. Bugünün randevular\u0131 saat s\u0131ras\u0131yla görünür."),
                s("Müşteri gelince **Geldi**, gelmezse **Gelmedi** deyin. Yanl\u0131ş dokunduysan\u0131z **Geri al**."),
                s("Onay bekleyen randevuyu **Onayla** ile onaylars\u0131n\u0131z. **WhatsApp** düğmesi onay ya da hat\u0131rlatma mesaj\u0131n\u0131 haz\u0131r açar."),
                s("Telefonla arayan müşteri için **Randevu** ekleyin: müşterinin ad\u0131n\u0131 yaz\u0131n, **Boş olan** saatlerden birini seçin."),
                tip("Çal\u0131şma saatlerini, hizmetleri ve ustalar\u0131 web panelinde **Randevu ayarlar\u0131 ve link** sayfas\u0131ndan ayarlars\u0131n\u0131z.")
            ),
            industries = listOf("BOOKING")
        ),

        // ── Sorun çözme ───────────────────────────────────────────────────────
        HelpLesson(
            id = "tel-sorunlar", group = G_TROUBLE,
            title = "S\u0131k kar\u015fıla\u015f\u0131lan sorunlar",
            summary = "Kay\u0131t gitmiyor, ürün gelmiyor, telefon de\u011fişti, yaz\u0131c\u0131 \u00e7al\u0131şm\u0131yor.",
            steps = listOf(
                s("**Sat\u0131ş\u0131m merkezde görünmüyor.** İnternete ba\u011flan\u0131n ve **E\u015fitle**'ye dokunun. Bekleyen kay\u0131t say\u0131s\u0131 sıfırlanmal\u0131. Olmazsa **Ayarlar → E\u015fitleme**'den tekrar deneyin."),
                s("**Yeni ürün, fiyat ya da müşteri gelmedi.** E\u015fitle'ye dokunun. Hâlâ yoksa **Ayarlar → E\u015fitleme → Tam e\u015fitleme** yap\u0131n. Müşteri size atanmam\u0131şsa görünmez; yöneticinize sorun."),
                s("**\"Bu kullan\u0131c\u0131 başka bir telefona ba\u011fl\u0131\" diyor.** Yöneticiniz web panelinde **Kullan\u0131c\u0131lar** sayfas\u0131ndan telefon ba\u011f\u0131n\u0131 kald\u0131rs\u0131n, sonra yeniden girin."),
                s("**Telefonum de\u011fişti ya da kayboldu.** E\u015fitlenmiş kay\u0131tlar kaybolmaz. Yöneticiniz telefon ba\u011f\u0131n\u0131 kald\u0131r\u0131r; yeni telefona Cybetra'\u0131 kurup girersiniz, veriler gelir."),
                s("**Şifremi unuttum.** Yöneticiniz panelden yeni şifre verir. Yöneticiyseniz giriş ekran\u0131nda **Şifremi / firma kodumu unuttum**'a dokunun."),
                s("**Yaz\u0131c\u0131 fiş basm\u0131yor.** Yaz\u0131c\u0131n\u0131n açık ve k\u00e2\u011f\u0131d\u0131n\u0131n tak\u0131l\u0131 oldu\u011funa bak\u0131n, Bluetooth'u açın. **Ayarlar → Fiş yaz\u0131c\u0131s\u0131**'ndan yaz\u0131c\u0131y\u0131 yeniden seçip **Deneme yazdır** deyin."),
                s("**Yeni sürüm var diyor.** Ana ekrandaki kartta **Güncelle**'ye dokunun. Telefondaki kay\u0131tlar silinmez; önce e\u015fitlemeniz yeter."),
                tip("Çözemezseniz ana ekrandaki e\u015fitleme kutusuna dokunun; aç\u0131lan **E\u015fitleme durumu** ekran\u0131nda **Tan\u0131lama gönder** ile durumu WhatsApp ya da e-postayla bize gönderin.")
            )
        )
    )

    /**
     * Wraps one step's text in a HelpStep and passes only text, so isTip takes whatever default
     * HelpStep declares. tip, below, is the variant that sets it to true. The string is handed
     * over exactly as written. The ** pairs around screen labels and the escaped quotes stay in
     * the text for whatever displays it. The strings mix backslash-u escapes with literal Turkish
     * letters. Kotlin resolves those escapes at compile time, so both spellings yield the same
     * characters, and either may be used when editing. Being private, this helper is only
     * reachable inside PhoneHelp.
     */
    private fun s(text: String) = HelpStep(text = text)
    /**
     * Same as s, except that it marks the step with isTip = true. In the lessons list it is used
     * at most once per lesson, and always as the last element of a steps list. Fourteen lessons
     * end with a tip; the other eight (tel-ayarlar, tel-siparis, tel-arac, tel-onay, tel-gunsonu,
     * tel-sayim, tel-raf and tel-fiyatlarim) have plain steps only. Keeping a tip last matches
     * every existing lesson. This helper is private as well, so code outside PhoneHelp has to
     * build a HelpStep directly to make a tip.
     */
    private fun tip(text: String) = HelpStep(text = text, isTip = true)
}
