/*
 * Converts a ledger of parties and entries into spreadsheet sheets, and turns sheets read back
 * from a file into an import plan. export builds party, movement, optional cash and summary sheets
 * from PartyE, EntryE and CashE lists, with balances computed from TRY entries only. template
 * builds a blank workbook to fill in. plan picks a movement sheet and a party sheet by scoring
 * header rows against sets of folded column names, then passes their rows through resolveParty and
 * addEntry, which share local maps of new parties, updates, taken ids and duplicate signatures.
 * Amounts stay as Long kuruş throughout, and imported days are stored as Istanbul noon through
 * epochOf.
 */
package com.cybetra.defter.data

import com.alnolia.shared.defter.DefterCurrency
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

/**
 * Defteri Excel sayfalarına döker ve Excel'den okunan sayfalardan içe aktarma
 * planı çıkarır. Sütun başlıkları türkçe; bilinen eşanlamlılar da tanınır.
 * Kişiler ada göre eşleşir; aynı kayıtlar ikinci kez eklenmez.
 */
object DefterExcel {

    /**
     * These are upper limits enforced inside plan. addEntry throws once this many entries are
     * planned and resolveParty throws once this many new parties exist, so the whole plan call
     * fails instead of returning a partial plan.
     */
    const val MAX_ENTRIES = 10000
    const val MAX_PARTIES = 5000

    /**
     * Result of plan, built once at its end. matchedParties counts distinct existing parties
     * reached by name, duplicates counts rows dropped by id or signature, and skipped holds
     * per-row messages prefixed with the sheet name and row.
     */
    data class Plan(
        val newParties: List<NewParty>,
        val matchedParties: Int,
        /** Mevcut bir kişiye yazılacak, boş kalan telefon/not. Yalnız boşluğu doldurur. */
        val updates: List<PartyUpdate>,
        val entries: List<NewEntry>,
        val duplicates: Int,
        val skipped: List<String>,
        val warnings: List<String>,
        /** "hareket" (tarih + Verdim/Aldım; bakiye onlardan hesaplanır) ya da "bakiye". */
        val mode: String,
    ) {
        /**
         * Matched parties, duplicates, skipped rows and warnings do not count here, so a plan that
         * only found existing names with nothing to fill in is empty.
         */
        val isEmpty get() = newParties.isEmpty() && entries.isEmpty() && updates.isEmpty()

        /**
         * Sums TRY entries by direction, in kuruş; for example, a 125.50 TL GAVE entry adds 12550
         * to gaveKurus.
         */
        val gaveKurus: Long get() = entries.filter { it.type == "GAVE" && it.currency == "TRY" }.sumOf { it.amountKurus }
        val gotKurus: Long get() = entries.filter { it.type == "GOT" && it.currency == "TRY" }.sumOf { it.amountKurus }

        /** TL dışı birimdeki hareket sayısı; toplamlara katılmaz. */
        val otherCount: Int get() = entries.count { it.currency != "TRY" }
    }

    /**
     * A party to create. resolveParty gives it a random UUID and trims and cuts the text fields to
     * 120, 30 and 500 characters.
     */
    data class NewParty(
        val id: String,
        val kind: String,
        val name: String,
        val phone: String,
        val note: String,
    )

    /**
     * A null phone or note means that field is left as it is. Each field is set only where the
     * existing party's field is blank.
     */
    data class PartyUpdate(val id: String, val phone: String?, val note: String?)

    /**
     * A planned entry. amountKurus is positive and the direction is in type (GAVE or GOT);
     * dateMillis and dueMillis are Istanbul noon from epochOf.
     */
    data class NewEntry(
        val id: String,
        val partyId: String,
        val type: String,
        val amountKurus: Long,
        val note: String,
        val dateMillis: Long,
        val dueMillis: Long?,
        val currency: String = "TRY",
    )

    /**
     * Every day conversion in export and in plan uses this zone, so a stored instant maps to the
     * same calendar day everywhere.
     */
    val ZONE: ZoneId = ZoneId.of("Europe/Istanbul")

    /**
     * Inverse of epochOf. Because of the noon offset, the stored instant falls inside its own day,
     * so this returns the day that was stored.
     */
    private fun day(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate()

    /** Günü İstanbul saatiyle öğlen 12:00 olarak kaydeder. */
    fun epochOf(d: LocalDate): Long = d.atStartOfDay(ZONE).toInstant().toEpochMilli() + 43_200_000L

    /**
     * Kişiler, hareketler, kasa (varsa) ve özet ayrı sayfalarda. Özet ayrı
     * sayfada olduğu için dosya geri alınırken toplamlar kişi sanılmaz.
     */
    fun export(
        parties: List<PartyE>,
        entries: List<EntryE>,
        personal: Boolean,
        cash: List<CashE> = emptyList(),
    ): List<Xlsx.OutSheet> {
        // Entries are grouped by party id once, then reused for each row and for the owed and
        // owing totals below.
        val byParty = entries.groupBy { it.partyId }
        // Only entries whose party is in this map reach the movement sheet, so entries of parties
        // not passed in are left out.
        val names = parties.associate { it.id to it.name }

        val rows: MutableList<List<Xlsx.Out>> = parties.map { p ->
            val mine = byParty[p.id].orEmpty()
            // Net TRY balance in kuruş, where GAVE adds and GOT subtracts; for example, GAVE 10000
            // and GOT 2500 give 7500, shown as 75.00 with "alacağım".
            val tl = tlTotal(mine)
            // Non-TRY entries are netted per currency in the same way, zero nets are dropped, and
            // each remainder is formatted by DefterCurrency.format into one comma-joined cell.
            val those = mine.filter { it.currency != "TRY" }
                .groupBy { it.currency }
                .mapValues { (_, es) -> es.sumOf { if (it.type == "GAVE") it.amountKurus else -it.amountKurus } }
                .filterValues { it != 0L }
                .map { (cur, k) -> DefterCurrency.format(k, cur) }
                .joinToString(", ")
            // The column order must match partyHead. Last activity is the latest entry day, or
            // empty when the party has no entries, and the count covers entries in every currency.
            listOf(
                Xlsx.Out(p.name),
                Xlsx.Out(kindName(personal, p.kind)),
                Xlsx.Out(p.phone),
                // Yalnız TL; döviz ve altın son sütunda ayrı yazılır.
                Xlsx.Out(tl / 100.0, Xlsx.Style.MONEY),
                Xlsx.Out(if (tl > 0) "alacağım" else if (tl < 0) "vereceğim" else "kapalı"),
                Xlsx.Out(mine.maxOfOrNull { it.dateMillis }?.let { day(it) }),
                Xlsx.Out(mine.size),
                Xlsx.Out(p.note),
                Xlsx.Out(those),
            )
        }.toMutableList()

        // owed adds only positive balances and owing adds the magnitudes of negative ones; for
        // example, balances of 500, -200 and 0 kuruş give owed 500, owing 200 and net 300.
        val owed = parties.sumOf { tlTotal(byParty[it.id].orEmpty()).coerceAtLeast(0L) }
        val owing = parties.sumOf { (-tlTotal(byParty[it.id].orEmpty())).coerceAtLeast(0L) }

        // On re-import these headers fold to keys in the party sets: Ad to name, Tür to kind,
        // Telefon to phone, Bakiye to balance and Not to note.
        val partyHead = listOf("Ad", "Tür", "Telefon", "Bakiye", "Durum", "Son işlem", "Kayıt", "Not", "Döviz / altın")

        val parties0 = Xlsx.OutSheet(
            "Kişiler",
            listOf(28, 11, 16, 14, 11, 12, 8, 30, 24),
            listOf(partyHead.map { Xlsx.Out(it, Xlsx.Style.HEADER) }) + rows,
        )

        // Rows are sorted by entry day, with updatedAt breaking ties within a day, so the row
        // order does not depend on the input order.
        val moveRows = entries.filter { it.partyId in names }
            .sortedWith(compareBy<EntryE> { it.dateMillis }.thenBy { it.updatedAt })
            .map { e ->
                val gave = e.type == "GAVE"
                // Converts kuruş to lira as a Double, so 12550 becomes 125.5. The amount then goes
                // to exactly one of the Verdim or Aldım columns, by type.
                val k = e.amountKurus.toDouble() / 100.0
                listOf(
                    Xlsx.Out(day(e.dateMillis)),
                    Xlsx.Out(names[e.partyId]),
                    Xlsx.Out(if (gave) k else null, Xlsx.Style.MONEY),
                    Xlsx.Out(if (gave) null else k, Xlsx.Style.MONEY),
                    Xlsx.Out(e.note),
                    Xlsx.Out(e.dueMillis?.let { day(it) }),
                    // Birim ayrı sütunda.
                    Xlsx.Out(if (e.currency == "TRY") "TL" else e.currency),
                    // Taksit: sıra/toplam.
                    Xlsx.Out(e.planCount?.let { "${e.planNo}/$it" } ?: ""),
                    Xlsx.Out(e.id, Xlsx.Style.NOTE),
                )
            }

        // These headers fold to the movement keys date, name, gave, got, desc, due, cur and id, so
        // plan can read this sheet back. The Kayıt no column carries the entry id, which plan
        // checks against existing ids to count duplicates.
        val moves = Xlsx.OutSheet(
            "Hareketler",
            listOf(12, 28, 13, 13, 34, 12, 9, 8, 38),
            listOf(
                listOf("Tarih", "Kişi", "Verdim", "Aldım", "Açıklama", "Vade", "Birim", "Taksit", "Kayıt no")
                    .map { Xlsx.Out(it, Xlsx.Style.HEADER) },
            ) + moveRows,
        )

        // Kasa kendi sayfasında; kasa kaydı yoksa sayfa eklenmez.
        val cashSheet = cash.takeIf { it.isNotEmpty() }?.let { rows ->
            val widths = listOf(12, 13, 13, 18, 34)
            Xlsx.OutSheet(
                "Kasa",
                widths,
                listOf(
                    listOf("Tarih", "Giriş", "Çıkış", "Kategori", "Açıklama")
                        .map { Xlsx.Out(it, Xlsx.Style.HEADER) },
                ) + rows.sortedBy { it.dateMillis }.map { c ->
                    val masuk = c.type == "GIRIS"
                    // Only GIRIS fills Giriş and only CIKIS fills Çıkış; a row with any other type
                    // leaves both amount cells empty.
                    listOf(
                        Xlsx.Out(day(c.dateMillis)),
                        Xlsx.Out(if (masuk) c.amountKurus / 100.0 else null, Xlsx.Style.MONEY),
                        Xlsx.Out(if (c.type == "CIKIS") c.amountKurus / 100.0 else null, Xlsx.Style.MONEY),
                        Xlsx.Out(c.category),
                        Xlsx.Out(c.note),
                    )
                },
            )
        }

        // Uses the owed and owing totals from above. Kayıt is the number of movement rows, meaning
        // entries of the listed parties in all currencies.
        val summary = Xlsx.OutSheet(
            "Özet",
            listOf(22, 16),
            listOf(
                listOf(Xlsx.Out("Cybetra Defter", Xlsx.Style.HEADER), Xlsx.Out(LocalDate.now(ZONE))),
                listOf(Xlsx.Out("Toplam alacağım"), Xlsx.Out(owed / 100.0, Xlsx.Style.MONEY)),
                listOf(Xlsx.Out("Toplam vereceğim"), Xlsx.Out(owing / 100.0, Xlsx.Style.MONEY)),
                listOf(Xlsx.Out("Net"), Xlsx.Out((owed - owing) / 100.0, Xlsx.Style.MONEY)),
                listOf(Xlsx.Out("Kişi"), Xlsx.Out(parties.size)),
                listOf(Xlsx.Out("Kayıt"), Xlsx.Out(moveRows.size)),
                emptyList(),
                listOf(Xlsx.Out("Bakiye artı ise kişi size borçlu (alacağım), eksi ise siz ona borçlusunuz (vereceğim).", Xlsx.Style.NOTE)),
                listOf(Xlsx.Out("Bu dosyayı Cybetra Defter'e geri alabilirsiniz; aynı kayıtlar ikinci kez eklenmez.", Xlsx.Style.NOTE)),
                listOf(Xlsx.Out("Toplamlar yalnız TL kayıtlarıdır; döviz ve altın bakiyeleri Kişiler sayfasında ayrı yazılıdır.", Xlsx.Style.NOTE)),
            ),
            false,
        )

        // Sheets come in the order party, movement, cash, summary; listOfNotNull drops the cash
        // sheet when there were no cash rows.
        return listOfNotNull(parties0, moves, cashSheet, summary)
    }

    /**
     * In personal mode every party is labelled Kişi whatever its kind. Otherwise only TEDARIKCI
     * maps to Tedarikçi and any other kind maps to Müşteri; partyKind does the reverse on import.
     */
    private fun kindName(personal: Boolean, kind: String) = when {
        personal -> "Kişi"
        kind == "TEDARIKCI" -> "Tedarikçi"
        else -> "Müşteri"
    }

    /** Yalnız TL hareketlerinin bakiyesi. */
    private fun tlTotal(es: List<EntryE>) =
        es.filter { it.currency == "TRY" }.sumOf { if (it.type == "GAVE") it.amountKurus else -it.amountKurus }

    /** İçinde örnek satır olan boş şablon. */
    fun template(personal: Boolean): List<Xlsx.OutSheet> {
        // Today's date only feeds the example date in the guide text.
        val today = LocalDate.now(ZONE)
        // These columns are in a different order from export, which is fine because plan matches
        // columns by header text, not by position.
        val head = listOf("Ad", "Telefon", "Bakiye", "Tür", "Not").map { Xlsx.Out(it, Xlsx.Style.HEADER) }
        // The two sample rows show one positive and one negative balance, matching the sign rule
        // in the guide.
        val rows = listOf(
            head,
            listOf(Xlsx.Out("Ali Veli"), Xlsx.Out("0532 111 22 33"), Xlsx.Out(250.5, Xlsx.Style.MONEY), Xlsx.Out(if (personal) "Kişi" else "Müşteri"), Xlsx.Out("Çarşı")),
            listOf(Xlsx.Out(if (personal) "Mehmet Abi" else "Toptancı Mehmet"), Xlsx.Out(""), Xlsx.Out(-1200.0, Xlsx.Style.MONEY), Xlsx.Out(if (personal) "Kişi" else "Tedarikçi"), Xlsx.Out("")),
        )
        val people = Xlsx.OutSheet("Kişiler", listOf(28, 16, 14, 11, 30), rows)

        val mHead = listOf("Tarih", "Kişi", "Verdim", "Aldım", "Açıklama", "Vade").map { Xlsx.Out(it, Xlsx.Style.HEADER) }
        // Header only. With no named rows, matchCount is 0, so plan does not pick this sheet and
        // the Kişiler balances are used unless the user fills this sheet in.
        val moves = Xlsx.OutSheet("Hareketler", listOf(12, 28, 13, 13, 34, 12), listOf(mHead), false)

        // Each guide row is a full sentence that folds to no known column name, so plan does not
        // pick this sheet.
        val guide = Xlsx.OutSheet(
            "Nasıl doldurulur",
            listOf(110),
            listOf(
                listOf(Xlsx.Out("Cybetra Defter'e Excel'den aktarma", Xlsx.Style.HEADER)),
                listOf(Xlsx.Out("İki yoldan birini seçin:")),
                listOf(Xlsx.Out("1) Yalnız güncel bakiyeler: \"Kişiler\" sayfasına her kişiyi bir satıra yazın. Bakiye artı ise size borçlu (alacağım), eksi ise siz ona borçlusunuz.")),
                listOf(Xlsx.Out("   Her kişi için bugünün tarihiyle bir \"Devir\" kaydı açılır.")),
                listOf(Xlsx.Out("2) Geçmiş kayıtlarla: \"Hareketler\" sayfasına her veresiye ve ödemeyi bir satıra yazın (Tarih, Kişi, Verdim ya da Aldım tutarı).")),
                listOf(Xlsx.Out("   Hareketler sayfası doluysa Kişiler sayfasındaki bakiyeler kullanılmaz (bakiye hareketlerden hesaplanır); telefon ve not yine alınır.")),
                listOf(Xlsx.Out("Tarihi gg.aa.yyyy (ör. ${today.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))}) yazın. Tutarlarda 1.250,50 ya da 1250.5 olur.")),
                listOf(Xlsx.Out("Defterde aynı adla kayıtlı kişi varsa yeni kişi açılmaz, kayıtlar ona eklenir. Aynı dosyayı iki kez alırsanız kayıtlar çiftlenmez.")),
                listOf(Xlsx.Out("Başka bir programdan aldığınız listede sütun adları farklıysa: Ad / İsim / Müşteri, Telefon / Tel / GSM, Bakiye / Borç / Tutar gibi adlar da tanınır.")),
            ),
            false,
        )
        return listOf(people, moves, guide)
    }

    // ----- içe -----

    // Başlık adlarının katlanmış (küçük harf, türkçe harfsiz, yalnız harf ve rakam) biçimleri.
    private val NAME = setOf("ad", "adi", "adsoyad", "adisoyadi", "isim", "isimsoyisim", "musteri", "musteriadi", "kisi", "kisiadi", "unvan", "unvani", "cari", "cariadi", "cariunvan", "hesap", "hesapadi", "name", "customer")
    /**
     * The party-sheet sets (NAME to BALANCE) and the movement-sheet sets (DATE to CUR) are looked
     * up separately. So borc means balance on a party sheet but gave on a movement sheet, and
     * alacak means balance or got in the same way.
     */
    private val PHONE = setOf("telefon", "tel", "telefonno", "telno", "gsm", "cep", "ceptelefonu", "ceptel", "phone", "mobile")
    private val NOTE_P = setOf("not", "notlar", "adres", "note", "notes", "address")
    private val KIND = setOf("tur", "turu", "tip", "grup", "cariturupe", "kind", "type")
    private val BALANCE = setOf("bakiye", "borc", "borcu", "alacak", "alacagim", "tutar", "devir", "acilisbakiyesi", "kalan", "kalanborc", "balance", "amount", "toplam")
    private val DATE = setOf("tarih", "islemtarihi", "date", "gun")
    /**
     * GAVE and GOT also serve as word prefixes when a type column is read. Within one header, a
     * column is taken by every field whose set holds its key.
     */
    private val GAVE = setOf("verdim", "veresiye", "borc", "borclandirma", "satis", "alisveris", "verilen", "debit", "gave")
    private val GOT = setOf("aldim", "odeme", "tahsilat", "alinan", "odenen", "alacak", "alacaklandirma", "credit", "got")
    private val AMOUNT = setOf("tutar", "miktar", "amount")
    private val TYPE = setOf("tur", "turu", "islem", "islemturu", "tip", "type")
    private val DESC = setOf("aciklama", "not", "detay", "description", "note", "urun", "urunler")
    private val DUE = setOf("vade", "vadetarihi", "sonodemetarihi", "due")
    private val ID = setOf("kayitno", "id")
    private val CUR = setOf("birim", "parabirimi", "doviz", "dovizcinsi", "kur", "currency")

    /** Metin tarihleri için sırayla denenen biçimler. */
    private val DATE_FORMATS = listOf("d.M.yyyy", "d/M/yyyy", "d-M-yyyy", "yyyy-M-d", "d.M.yy", "d/M/yy")
        .map { java.time.format.DateTimeFormatter.ofPattern(it) }

    fun fold(s: String): String =
        s.lowercase(java.util.Locale.forLanguageTag("tr"))
            .trim()
            .replace('ı', 'i').replace('ğ', 'g').replace('ü', 'u')
            .replace('ş', 's').replace('ö', 'o').replace('ç', 'c')
            .replace('â', 'a').replace('î', 'i')
            .replace(Regex("\\s+"), " ")

    /**
     * A header key is the folded text with spaces and punctuation removed; for example, "Adı
     * Soyadı" becomes "adisoyadi" and "Tel." becomes "tel".
     */
    private fun key(s: String) = fold(s).filter { it.isLetterOrDigit() }

    /**
     * Holds the index of the header row and the column index chosen for each recognised field.
     */
    private class Header(val row: Int, val cols: Map<String, Int>)

    /** Birim yazısını para birimi koduna çevirir; boşsa TL, tanınmazsa null. */
    fun parseCurrency(t: String): String? {
        /**
         * Spaces are removed after folding, so "Çeyrek altın" becomes "ceyrekaltin" and "Türk
         * Lirası" becomes "turklirasi".
         */
        val s = fold(t).replace(" ", "")
        return when {
            s.isEmpty() || s == "tl" || s == "try" || s == "₺" || s.startsWith("turk") -> "TRY"
            s == "usd" || s == "$" || s.startsWith("dolar") -> "USD"
            s == "eur" || s == "€" || s.startsWith("euro") || s.startsWith("avro") -> "EUR"
            s == "gbp" || s == "£" || s.startsWith("sterlin") || s.startsWith("pound") -> "GBP"
            // Çeyrek is tested before the gold rule, so "ceyrekaltin" maps to CEYREK rather than
            // ALTIN.
            s.startsWith("ceyrek") -> "CEYREK"
            // Any text starting with gr, gram included, maps to ALTIN. Blank text has already
            // returned TRY above.
            s == "altin" || s.startsWith("gram") || s.startsWith("gr") || s.startsWith("altin") -> "ALTIN"
            else -> null
        }
    }

    /** İlk on satır içinde en çok sütunu tanınan satırı başlık sayar. */
    private fun findHeader(rows: List<List<Cell>>, wanted: Map<String, Set<String>>): Header? {
        var best: Header? = null
        // Only the first ten rows are scanned, so a header lower than that is not found.
        for (i in 0 until minOf(10, rows.size)) {
            val cols = HashMap<String, Int>()
            // Each field keeps the first column whose key is in its set; later columns with the
            // same meaning are ignored.
            rows[i].forEachIndexed { col, cell ->
                val h = key(cell.text)
                wanted.forEach { (field, names) ->
                    if (h in names && field !in cols) cols[field] = col
                }
            }
            // A row must recognise strictly more fields to replace the current best, so the
            // earlier row wins a tie. A sheet with no recognised cell yields null.
            if (cols.size > (best?.cols?.size ?: 0)) best = Header(i, cols)
        }
        return best
    }

    /** "1.250,50", "1250.5", "(1.200)", "₺1 250,50", "-3.000,00". Parantez eksidir. */
    fun parseAmount(c: Cell): Long? = when (c) {
        is Cell.Empty -> null
        // Sayı hücresi lira; kuruşa yuvarlanır.
        is Cell.Num -> Math.round(c.v * 100)
        is Cell.Text -> {
            // Currency marks and all spaces, no-break spaces included, are removed first, so "₺1
            // 250,50" becomes "1250,50".
            var s = c.v.trim().replace("₺", "").replace("TL", "", ignoreCase = true)
                .replace("TRY", "", ignoreCase = true).replace(" ", "").replace("\u00A0", "")
            var neg = false
            // Parentheses and a leading or trailing minus each flip the sign, so "(1.200)" and
            // "1.200-" are both negative.
            if (s.startsWith("(") && s.endsWith(")")) { neg = !neg; s = s.drop(1).dropLast(1) }
            if (s.startsWith("-")) { neg = !neg; s = s.drop(1) } else if (s.endsWith("-")) { neg = !neg; s = s.dropLast(1) }
            if (s.startsWith("+")) s = s.drop(1)
            // When both separators occur, the later one is taken as the decimal mark, so both
            // "1.250,50" and "1,250.50" become 1250.50.
            val lastComma = s.lastIndexOf(','); val lastDot = s.lastIndexOf('.')
            s = when {
                lastComma >= 0 && lastDot >= 0 ->
                    if (lastComma > lastDot) s.replace(".", "").replace(',', '.') else s.replace(",", "")
                lastComma >= 0 -> {
                    // Birden çok virgül binlik ayracıdır; tek virgül ondalıktır.
                    val parts = s.split(',')
                    // For example, "1,250,000" becomes 1250000 and "1,5" becomes 1.5.
                    if (parts.size > 2) s.replace(",", "") else s.replace(',', '.')
                }
                // A dot counts as a thousands separator only when it is followed by groups of
                // exactly three digits after one to three leading digits. So "1.250" is 1250, but
                // "1.5" and "12.50" stay decimals.
                lastDot >= 0 && s.matches(Regex("^\\d{1,3}(\\.\\d{3})+$")) -> s.replace(".", "")
                else -> s
            }
            // Converts to kuruş with half-up rounding, so 1250.505 gives 125051. Text that still
            // is not a number yields null.
            s.toBigDecimalOrNull()?.let {
                val v = it.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
                if (neg) -v else v
            }
        }
    }

    /** "31.05.2026", "31.5.26", "2026-05-31", "31/05/2026 14:02", ya da Excel seri no. */
    fun parseDate(c: Cell): LocalDate? = when (c) {
        is Cell.Empty -> null
        is Cell.Num -> Xlsx.fromSerial(c.v)
        is Cell.Text -> {
            // A trailing time after a space or a T is dropped before any format is tried.
            val s = c.v.trim().substringBefore(' ').substringBefore('T')
            // The first format that parses wins, and a parsed year below 100 gets 2000 added.
            // Plain numeric text falls back to an Excel serial number through Xlsx.fromSerial.
            DATE_FORMATS.firstNotNullOfOrNull { runCatching { LocalDate.parse(s, it) }.getOrNull() }
                ?.let { if (it.year < 100) it.plusYears(2000) else it }
                ?: s.toDoubleOrNull()?.let { Xlsx.fromSerial(it) }
        }
    }

    /**
     * A missing column, a negative index or a short row all read as Cell.Empty, so callers can
     * pass h.cols lookups directly.
     */
    private fun at(row: List<Cell>, col: Int?): Cell = if (col == null || col < 0 || col >= row.size) Cell.Empty else row[col]

    /**
     * Okunan sayfalardan içe aktarma planı çıkarır; hiçbir şey kaydetmez.
     * Hareket sayfası bulunursa bakiyeler hareketlerden hesaplanır, yoksa kişi
     * sayfasındaki bakiye [today] tarihiyle Devir kaydı olarak açılır.
     */
    fun plan(
        sheets: List<ReadSheet>,
        existing: List<PartyE>,
        existingEntries: List<EntryE>,
        personal: Boolean,
        today: LocalDate = LocalDate.now(ZONE),
    ): Plan {
        val skipped = ArrayList<String>()
        val warnings = ArrayList<String>()

        // Existing non-deleted parties keyed by folded name. When two names fold to the same key,
        // associateBy keeps the last one.
        val partyByName: MutableMap<String, PartyE> = existing
            .filter { !it.deleted }
            .associateBy { fold(it.name) }.toMutableMap()
        // Deleted entries are left out of the touched set and the duplicate signatures below; they
        // count only toward existing ids.
        val entryParties = existingEntries.filter { !it.deleted }

        // Defterde hareketi olan kişiler; bunlara bakiye eklenmez.
        val touched = entryParties.map { it.partyId }.toSet()
        // Silinmişler dahil mevcut kayıt numaraları; aynı numara ikinci kez alınmaz.
        val existingIds = existingEntries.map { it.id }.toHashSet()
        // Numbers given to this file's entries; a second entry with the same number gets a new one.
        val takenIds = HashSet<String>()
        // Aynı kişi, tür, tutar, gün, açıklama ve birim çift kayıt sayılır.
        val existingSigs = entryParties.map { sig(it.partyId, it.type, it.amountKurus, it.dateMillis, it.note, it.currency) }.toHashSet()

        // New parties keyed by folded name, in first-seen order. partyMatchSets holds at most one
        // update per existing party id.
        val newPartiesMap = LinkedHashMap<String, NewParty>()
        val partyMatchSets: MutableMap<String, PartyUpdate> = LinkedHashMap()
        val matchedIds = HashSet<String>()
        val newEntries = ArrayList<NewEntry>()
        // addEntry increments this whenever it drops an entry by id or by signature.
        var duplicates = 0

        // Returns the party id for a name: an existing non-deleted party, a party already planned
        // in this call, or a newly created one.
        fun resolveParty(
            name: String, phone: String = "", note: String = "", kindHint: String? = null,
        ): String {
            val k = fold(name)
            val existing = partyByName[k]
            // Defterde aynı adla kişi varsa yalnız boş telefon/notu doldur.
            if (existing != null) {
                matchedIds += existing.id
                // A field is proposed only when the row has text and the existing party's field is
                // blank, so data already on the party is never overwritten.
                val phoneToSet = phone.takeIf { it.isNotBlank() }?.takeIf { existing.phone.isBlank() }
                val noteToSet  = note .takeIf { it.isNotBlank() }?.takeIf { existing.note .isBlank() }
                if (phoneToSet != null || noteToSet != null)
                    // Merges with any earlier update for the same party, so one row can supply the
                    // phone and a later row the note.
                    partyMatchSets[existing.id] = PartyUpdate(existing.id,
                        phoneToSet ?: partyMatchSets[existing.id]?.phone,
                        noteToSet  ?: partyMatchSets[existing.id]?.note)
                return existing.id
            }
            // Aynı dosyada aynı ad yeniden geçerse ilk kişiye birleştirilir.
            return newPartiesMap.getOrPut(k) {
                // The limit is checked only when a new party would be created; rows for names
                // already seen do not count toward it.
                if (newPartiesMap.size >= MAX_PARTIES)
                    throw IllegalArgumentException("Bir seferde en çok $MAX_PARTIES kişi aktarılabilir")
                // kindHint applies only when the party is created, so a later row with the same
                // name cannot change the kind.
                NewParty(
                    id = java.util.UUID.randomUUID().toString(),
                    kind = kindHint ?: "MUSTERI",
                    name = name.trim().take(120),
                    phone = phone.trim().take(30),
                    note = note.trim().take(500),
                )
            }.also { np ->
                if ((phone.isNotBlank() && np.phone.isBlank()) || (note.isNotBlank() && np.note.isBlank()))
                    // Later rows fill only fields still blank on the planned party, so the first
                    // non-blank value is kept.
                    newPartiesMap[k] = np.copy(
                        phone = np.phone.ifBlank { phone.trim().take(30) },
                        note = np.note.ifBlank { note.trim().take(500) },
                    )
            }.id
        }

        // Checks an amount and appends a NewEntry unless it is a duplicate. Row problems go to
        // onay as messages, while going over the entry limit throws.
        fun addEntry(
            onay: MutableList<String>, loc: String, partyId: String, type: String, kuruş: Long, note: String,
            date: LocalDate, due: LocalDate?, extId: String?,
            currency: String = "TRY",
        ) {
            // Zero and negative amounts are dropped silently; callers pass the absolute value,
            // with the direction already in type.
            if (kuruş <= 0L) return
            // 100 milyon TL üstü tutar alınmaz.
            if (kuruş > 10_000_000_000L) { onay += "$loc: tutar çok büyük"; return }
            // This check runs before the duplicate checks, so the throw comes as soon as the limit
            // is reached, even when the next row would be a duplicate.
            if (newEntries.size >= MAX_ENTRIES)
                throw IllegalArgumentException("Bir seferde en çok $MAX_ENTRIES kayıt aktarılabilir; dosyayı bölün")
            val ms = epochOf(date)
            // An id already in the ledger, even on a deleted entry, marks the row as a duplicate.
            if (extId != null && extId in existingIds) { duplicates++; return }
            val key = sig(partyId, type, kuruş, ms, note, currency)
            // add returns false when the signature is already present. Adding it here also catches
            // repeats within the same file, so two identical rows give one entry and one
            // duplicate.
            if (!existingSigs.add(key)) { duplicates++; return }

            // The file's id is reused only when it parses as a UUID and no earlier row of this
            // file took it; otherwise a random UUID is used, so ids stay unique in the plan.
            newEntries += NewEntry(
                id = extId?.takeIf { runCatching { java.util.UUID.fromString(it) }.isSuccess && takenIds.add(it) }
                    ?: java.util.UUID.randomUUID().toString(),
                partyId = partyId,
                type = type,
                amountKurus = kuruş,
                note = note.trim().take(500),
                dateMillis = ms,
                dueMillis = due?.let { epochOf(it) },
                currency = currency,
            )
        }

        // Field sets passed to findHeader, here for the movement sheet and below for the party
        // sheet.
        val wantedTxn = mapOf(
            "date" to DATE, "name" to NAME, "gave" to GAVE, "got" to GOT,
            "amount" to AMOUNT, "type" to TYPE, "desc" to DESC, "due" to DUE,
            "id" to ID, "cur" to CUR,
        )
        val wantedBal = mapOf(
            "name" to NAME, "phone" to PHONE, "note" to NOTE_P, "kind" to KIND, "balance" to BALANCE,
        )

        data class Found(val sheet: ReadSheet, val header: Header)

        // İlk hareket sayfası ve ilk kişi sayfası; bir sayfa yalnız birine sayılır.
        var txnSheet: Found? = null
        var balSheet: Found? = null
        // A sheet becomes the movement sheet only if its header has date, name and an amount
        // column and at least one row below has a name. A sheet taken that way is not also tried
        // as the party sheet.
        for (s in sheets) {
            val ht = findHeader(s.rows, wantedTxn)
            if (txnSheet == null && ht != null && "date" in ht.cols && "name" in ht.cols &&
                ("gave" in ht.cols || "got" in ht.cols || "amount" in ht.cols) &&
                matchCount(s, ht) > 0
            ) { txnSheet = Found(s, ht); continue }
            val hb = findHeader(s.rows, wantedBal)
            if (balSheet == null && hb != null && "name" in hb.cols && matchCount(s, hb) > 0)
                balSheet = Found(s, hb)
        }

        // If neither kind of sheet is found, the whole import is refused with a message naming the
        // columns that are needed.
        if (txnSheet == null && balSheet == null)
            throw IllegalArgumentException(
                "Dosyada tanınan bir liste bulunamadı. İlk satırda en az \"Ad\" sütunu (ve " +
                    "\"Bakiye\" ya da \"Tarih\" + \"Verdim\"/\"Aldım\") olmalı. Örnek dosyayı " +
                    "indirip ona göre doldurabilirsiniz.",
            )

        if (balSheet != null) {
            val (s, h) = balSheet
            // Hareket sayfası varsa bakiyeler kullanılmaz; kişiler yine eklenir.
            val useBal = txnSheet == null && "balance" in h.cols
            if (txnSheet != null && "balance" in h.cols)
                warnings += "\"${s.name}\" sayfasındaki bakiyeler kullanılmadı; bakiye hareketlerden hesaplanır."
            else if (txnSheet == null && "balance" !in h.cols)
                warnings += "Bakiye sütunu yok; yalnız kişiler eklenir."

            // loc is the 1-based spreadsheet row; for example, a header at index 0 with ri 0 gives
            // "satır 2".
            for ((ri, row) in s.rows.drop(h.row + 1).withIndex()) {
                val loc = "${s.name} satır ${h.row + ri + 2}"
                val name = at(row, h.cols["name"]).text
                // Rows without a name, and rows whose name starts with toplam such as a totals
                // line, are skipped without a message.
                if (name.isEmpty() || fold(name).startsWith("toplam")) continue
                val kind = h.cols["kind"]?.let { partyKind(personal, at(row, it).text) }
                // The party is resolved even when balances are ignored, so names, phones and notes
                // are still taken.
                val id = resolveParty(name, at(row, h.cols["phone"]).text, at(row, h.cols["note"]).text, kind)
                if (!useBal) continue
                val cell = at(row, h.cols["balance"])
                if (cell.isBlank()) continue
                val k = parseAmount(cell)
                if (k == null) { skipped += "$loc: tutar okunamadı (${cell.text})"; continue }
                if (k == 0L) continue
                // No balance is added to a party that already has non-deleted entries.
                if (id in touched) {
                    skipped += "$loc: $name defterde zaten kayıtlı ve hareketi var, bakiye eklenmedi"
                    continue
                }
                // Bakiye bugünün tarihiyle TL Devir kaydı olarak açılır.
                addEntry(
                    onay = skipped,
                    loc = loc,
                    partyId = id,
                    type = if (k > 0) "GAVE" else "GOT",
                    kuruş = abs(k),
                    note = "Devir (Excel'den)",
                    date = today,
                    due = null,
                    extId = null,
                )
            }
        }

        if (txnSheet != null) {
            val (s, h) = txnSheet
            for ((ri, row) in s.rows.drop(h.row + 1).withIndex()) {
                val loc = "${s.name} satır ${h.row + ri + 2}"
                val name = at(row, h.cols["name"]).text
                // A fully blank row is passed over silently; a row with other content but no name
                // is reported.
                if (name.isEmpty()) {
                    if (row.any { !it.isBlank() }) skipped += "$loc: kişi adı yok"
                    continue
                }
                val dc = at(row, h.cols["date"])
                // A blank date means today. An unreadable date is reported, and continue inside
                // the when skips the row.
                val date = when {
                    dc.isBlank() -> today
                    else -> parseDate(dc).also {
                        if (it == null) skipped += "$loc: tarih okunamadı (${dc.text})"
                    } ?: continue
                }
                // An unreadable due date becomes null without a message.
                val due = h.cols["due"]?.let { parseDate(at(row, it)) }
                val desc = at(row, h.cols["desc"]).text
                val extId = h.cols["id"]?.let { at(row, it).text }?.takeIf { it.isNotEmpty() }
                // A missing currency column or a blank cell gives TRY; unrecognised text causes
                // the row to be skipped.
                val cur = parseCurrency(h.cols["cur"]?.let { at(row, it).text } ?: "")
                if (cur == null) {
                    val c = h.cols["cur"]?.let { at(row, it).text } ?: ""
                    skipped += "$loc: birim anlaşılamadı ($c); TL, USD, EUR, GBP, Altın ya da Çeyrek yazın"
                    continue
                }
                // Only the name is passed, so movement rows never fill in phone or note.
                val partyId = resolveParty(name)

                // Set once any amount in the row is readable and non-zero, even if addEntry then
                // drops it as a duplicate or as too large.
                var saw = false
                fun one(cell: Cell, type: String) {
                    if (cell.isBlank()) return
                    val k = parseAmount(cell)
                    if (k == null) { skipped += "$loc: tutar okunamadı (${cell.text})"; return }
                    if (k == 0L) return
                    saw = true
                    // "Verdim" sütununda eksi tutar "Aldım"dır.
                    val t = if (k > 0) type else if (type == "GAVE") "GOT" else "GAVE"
                    // A due date is kept only on GAVE entries.
                    addEntry(skipped, loc, partyId, t, abs(k), desc, date,
                        due = if (t == "GAVE") due else null, extId = extId, currency = cur)
                }

                // When Verdim or Aldım columns exist, both are read, so a row with both filled
                // gives two entries. Otherwise the amount column takes its direction from the type
                // column.
                if (h.cols.containsKey("gave") || h.cols.containsKey("got")) {
                    one(at(row, h.cols["gave"]), "GAVE")
                    one(at(row, h.cols["got"]), "GOT")
                } else {
                    // Folded type text; the form without spaces is matched against the GAVE and
                    // GOT word sets.
                    val kind = fold(at(row, h.cols["type"]).text)
                    val compact = kind.replace(" ", "")
                    val t = when {
                        kind.isEmpty() -> null
                        // The listed words are tested before the short prefixes, so "alışveriş" is
                        // GAVE; other type text starting with "al", "od" or "tah" is GOT.
                        GOT.any { compact.startsWith(it) } -> "GOT"
                        GAVE.any { compact.startsWith(it) } -> "GAVE"
                        kind.startsWith("al") || kind.startsWith("od") || kind.startsWith("tah") -> "GOT"
                        kind.startsWith("ver") || kind.startsWith("bor") || kind.startsWith("sat") -> "GAVE"
                        else -> null
                    }
                    // A type column with blank or unknown text causes the row to be skipped. When
                    // there is no type column at all, the amount is taken as GAVE.
                    if (t == null && h.cols["type"] != null) {
                        skipped += "$loc: tür anlaşılamadı (${at(row, h.cols["type"]).text}); Verdim ya da Aldım yazın"
                        continue
                    }
                    one(at(row, h.cols["amount"]), t ?: "GAVE")
                }
                // Adds "tutar yok" only when no amount was seen and no earlier message starts with
                // this row's location.
                if (!saw && skipped.none { it.startsWith(loc) }) skipped += "$loc: tutar yok"
            }
        }

        // The mode is hareket whenever a movement sheet was found, even if none of its rows
        // produced an entry.
        return Plan(
            newParties = newPartiesMap.values.toList(),
            matchedParties = matchedIds.size,
            updates = partyMatchSets.values.toList(),
            entries = newEntries,
            duplicates = duplicates,
            skipped = skipped,
            warnings = warnings,
            mode = if (txnSheet != null) "hareket" else "bakiye",
        )
    }

    /**
     * Outside personal mode, folded text starting with ted, sat or supp maps to TEDARIKCI and
     * anything else to MUSTERI; in personal mode the result is always MUSTERI.
     */
    private fun partyKind(personal: Boolean, s: String): String =
        if (!personal && (fold(s).startsWith("ted") || fold(s).startsWith("sat") || fold(s).startsWith("supp"))) "TEDARIKCI" else "MUSTERI"

    /**
     * Counts the rows after the header that have a non-blank name cell, so a sheet with a matching
     * header but no data is not chosen.
     */
    private fun matchCount(s: ReadSheet, h: Header): Int =
        s.rows.drop(h.row + 1).count { !at(it, h.cols["name"]).isBlank() }

    /** Yinelenme anahtarı. Kişinin adı değil id'si. */
    private fun sig(partyId: String, type: String, kurus: Long, ms: Long, note: String, currency: String = "TRY") =
        "$partyId|$type|$kurus|${day(ms)}|${fold(note)}${if (currency == "TRY") "" else "|$currency"}"
}
