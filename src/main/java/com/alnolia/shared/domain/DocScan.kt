/*
 * Turns a scanned QR-code payload or OCR-style free text into a ScanResult for an e-invoice,
 * e-archive invoice, receipt or cheque. parseCode is the entry point. It splits the payload into
 * normalized key/value pairs and sends invoice-style keys to invoice. Otherwise it tries the
 * digit-group heuristics in cheque, then falls back to parseText, which scans labelled lines. The
 * object holds no mutable state: money turns amounts into kuruş Longs, date turns dates into epoch
 * days, and the validVkn/validTckn check-digit tests decide which numbers count as tax or identity
 * numbers.
 */
package com.alnolia.shared.domain

import java.io.IOException
import java.math.RoundingMode
import java.time.LocalDate

/**
 * Karekod ve serbest metinden fatura / e-fatura / e-arşiv / fiş / çek bilgisi çıkarır.
 */
object DocScan {
    /** 4 haneli banka kodu -> banka adı. */
    val BANKS: Map<String, String> = mapOf(
        "0010" to "Ziraat Bankası", "0012" to "Halkbank", "0015" to "VakıfBank",
        "0032" to "TEB", "0046" to "Akbank", "0059" to "Şekerbank",
        "0062" to "Garanti BBVA", "0064" to "İş Bankası", "0067" to "Yapı Kredi",
        "0099" to "ING", "0103" to "Fibabanka", "0111" to "QNB",
        "0123" to "HSBC", "0124" to "Alternatif Bank", "0134" to "DenizBank",
        "0135" to "Anadolubank", "0143" to "Aktif Bank", "0146" to "Odeabank",
        "0203" to "Albaraka Türk", "0205" to "Kuveyt Türk", "0206" to "Türkiye Finans",
        "0209" to "Ziraat Katılım", "0210" to "Vakıf Katılım", "0211" to "Emlak Katılım",
    )

    /**
     * Invoice keys are checked before cheque, because an invoice payload with a valid VKN and
     * enough digits would also pass cheque's tests; a text match is relabelled KAREKOD since it
     * came from a code scan.
     */
    @Throws(IOException::class)
    fun parseCode(text: String): ScanResult {
        val s = text.trim()
        val kv = keyValues(s)
        val keys = kv.keys
        // Keys are already normalized by keyValues, so "HesaplananKDV(%20)" arrives as
        // "hesaplanankdv(20)" and matches the startsWith test.
        val isInvoice = keys.any { k ->
            k == "vkntckn" || k == "ettn" || k.startsWith("hesaplanankdv") ||
            k == "odenecek" || k == "vergidahil"
        }
        if (isInvoice) return invoice(kv, s)
        cheque(s)?.let { return it }
        val fromText = parseText(s)
        // Only a text result whose found count is above zero is used; otherwise the raw payload is
        // returned as BILINMEYEN.
        if (fromText.found > 0) return fromText.copy(source = "KAREKOD")
        return ScanResult(ScanKind.BILINMEYEN, "KAREKOD", raw = s)
    }

    /** `"anahtar":"değer"`, `anahtar: değer`, `anahtar=değer` (virgül/ayraç bitişli) çiftlerini çıkarır. */
    fun keyValues(text: String): Map<String, String> {
        // Insertion order is kept, and with the check below the first occurrence of a normalized
        // key wins; later duplicates are dropped.
        val out = LinkedHashMap<String, String>()
        for (m in KV.findAll(text)) {
            // Example: "KDV(%10,0)" becomes "kdv(%10,0)", then "kdv(10,0)" once % is removed, then
            // "kdv(10.0)" after the comma turns into a dot.
            val key = m.groupValues[1].lowercase()
                .replace(" ", "").replace("ı", "i").replace("İ", "i")
                .replace("%", "").replace(",", ".")
            // "kdv(%10.0)" / "kdv10" -> "kdv(10)": oran parantez içinde tam sayı olarak normallenir.
            val norm = KV_RATE.matchEntire(key)?.let {
                // KV_RATE turns "kdv(10.0)" or "kdv10" into "kdv(10)"; "kdv(10.5)" does not match,
                // and neither does a key with no digits such as "ettn", so both are kept
                // unchanged.
                if (it.groupValues[2].isNotEmpty()) "${it.groupValues[1]}(${it.groupValues[2]})" else null
            } ?: key
            // Group 3 is the inside of a quoted value; an unquoted value (group 2) runs to the
            // next comma, semicolon, closing brace or line break.
            val value = (m.groups[3]?.value ?: m.groupValues[2]).trim()
            if (norm.isNotEmpty() && norm !in out) out[norm] = value
        }
        return out
    }

    /**
     * A key is letters (Turkish included) or underscores, optionally in quotes, optionally
     * followed by a rate such as "(%10,0)" or "%10"; ':' or '=' separates it from the value.
     */
    private val KV = Regex("\"?([A-Za-zçğıöşüÇĞİÖŞÜ_]+\\s*(?:\\(\\s*%?\\s*\\d+(?:[.,]\\d+)?\\s*\\)|%?\\d{1,2})?)\"?\\s*[:=]\\s*(\"([^\"]*)\"|[^,;}\\n\\r]*)")
    /**
     * Anchored: a lowercase name plus an integer rate, with optional parentheses and an optional
     * all-zero fraction.
     */
    private val KV_RATE = Regex("^([a-z_çğöşü]+)\\(?(\\d+)(?:\\.0+)?\\)?\$")

    /**
     * Keys are tried in the given order; a key that is present but blank falls through to the next
     * one.
     */
    private fun firstNonBlank(kv: Map<String, String>, vararg keys: String): String? =
        keys.firstNotNullOfOrNull { kv[it]?.takeIf { v -> v.isNotBlank() } }

    /**
     * Only the first non-blank value is parsed; if money rejects it, the result is null and later
     * keys are not tried.
     */
    private fun firstMoney(kv: Map<String, String>, vararg keys: String): Long? =
        firstNonBlank(kv, *keys)?.let { money(it) }

    @Throws(IOException::class)
    private fun invoice(kv: Map<String, String>, raw: String): ScanResult {
        val kdvByRate = LinkedHashMap<Int, Long>()
        val matrahByRate = LinkedHashMap<Int, Long>()
        // Per-rate keys fill the maps; when two names share a rate, e.g. kdv(20) and
        // hesaplanankdv(20), the one later in iteration order overwrites. Unparseable amounts are
        // skipped.
        for ((k, v) in kv) {
            // Matrah: kdvmatrah(20) / matrah(20) / kdvmatrahi(20)
            Regex("^(kdvmatrah|matrah|kdvmatrahi)\\((\\d+)\\)\$").matchEntire(k)?.let { m ->
                money(v)?.let { matrahByRate[m.groupValues[2].toInt()] = it }
            }
            // KDV tutarı: kdv(20) / hesaplanankdv(20) / kdvtutari(20)
            Regex("^(hesaplanankdv|kdv|kdvtutari)\\((\\d+)\\)\$").matchEntire(k)?.let { m ->
                money(v)?.let { kdvByRate[m.groupValues[2].toInt()] = it }
            }
        }
        val senaryo = firstNonBlank(kv, "senaryo")?.uppercase()
        // An explicit VAT total wins; otherwise the per-rate VAT is summed, e.g. kdv(10)=5,00 and
        // kdv(20)=20,00 give 2500 kuruş. With neither, the result is null.
        val totalKdv = firstMoney(kv, "hesaplanankdv", "toplamkdv", "kdvtoplam")
            ?: kdvByRate.values.takeIf { it.isNotEmpty() }?.sum()
        // Both spellings are checked because uppercase() of "arşiv" keeps the Ş; a missing or
        // other scenario yields EFATURA.
        val isEarsiv = senaryo?.contains("ARSIV") == true || senaryo?.contains("ARŞIV") == true
        // VKN fields are reduced to 10–11 digits without a check-digit test; docNo is upper-cased
        // and cut to 20 characters; the base amount uses the same explicit-then-summed fallback as
        // VAT.
        return ScanResult(
            kind = if (isEarsiv) ScanKind.EARSIV else ScanKind.EFATURA,
            source = "KAREKOD",
            vkn = firstNonBlank(kv, "vkntckn", "saticivkn", "vkn")?.let { vknOrNull(it) },
            aliciVkn = firstNonBlank(kv, "avkntckn", "alicivkn", "aliciVkn")?.let { vknOrNull(it) },
            counterparty = firstNonBlank(kv, "saticiunvan", "unvan"),
            docNo = firstNonBlank(kv, "no", "faturano", "belgeno")?.uppercase()?.take(20),
            date = firstNonBlank(kv, "tarih", "faturatarihi")?.let { date(it) },
            ettn = firstNonBlank(kv, "ettn", "uuid")?.lowercase(),
            currency = firstNonBlank(kv, "parabirimi", "doviz")?.uppercase(),
            docType = firstNonBlank(kv, "tip", "faturatipi")?.uppercase(),
            senaryo = senaryo,
            preVatAmount = firstMoney(kv, "malhizmettoplam", "toplammatrah") ?: matrahByRate.values.takeIf { it.isNotEmpty() }?.sum(),
            vatAmount = totalKdv,
            total = firstMoney(kv, "vergidahil", "vergilerdahiltoplam", "toplam"),
            payable = firstMoney(kv, "odenecek", "odenecektutar"),
            matrahByRate = matrahByRate,
            kdvByRate = kdvByRate,
            raw = raw,
        )
    }

    private fun vknOrNull(s: String): String? {
        // Example: "123 456 7890" becomes "1234567890" and is accepted on length alone.
        val d = s.filter { it.isDigit() }
        return if (d.length in 10..11) d else null
    }

    /** Çek karekodundaki rakam gruplarından banka, şube, hesap, seri ve VKN/TCKN çıkarır. */
    fun cheque(text: String): ScanResult? {
        val groups = Regex("\\d+").findAll(text).map { it.value }.toList()
        // Under 15 digits in total, the text is not treated as a cheque.
        if (groups.isEmpty() || groups.joinToString("").length < 15) return null
        // Only 10-digit numbers passing validVkn or 11-digit numbers passing validTckn become
        // identity candidates.
        val vknCands = groups.filter {
            (it.length == 10 && validVkn(it)) || (it.length == 11 && validTckn(it))
        }
        // A 3–4 digit group counts as a bank code when its zero-padded form is a BANKS key, e.g.
        // "062" becomes "0062", and its first occurrence is among the first three groups.
        val bankAt = groups.indexOfFirst { g ->
            g.length in 3..4 && BANKS.containsKey(g.padStart(4, '0')) && groups.indexOf(g) <= 2
        }
        val bankCode = if (bankAt >= 0) groups[bankAt].padStart(4, '0') else null

        // Ayraçsız tek blok: kod(4) + şube(5) + kalan haneler; banka ilk 4 haneden alınır.
        if (bankCode == null && groups.size == 1) {
            // For a single block of at least 20 digits, the first 4 digits are the bank code,
            // digits 5–9 the branch, and the rest is searched for an ID.
            val d = groups[0]
            val code = d.take(4)
            if (BANKS.containsKey(code) && d.length >= 20) {
                val branch = d.substring(4, 9)
                val rest = d.substring(9)
                // Kalan hanelerde sağlaması tutan ilk VKN / TCKN
                val vknInRest = Regex("(?=(\\d{10,11}))").findAll(rest).map { it.groupValues[1] }
                    .flatMap { sequenceOf(it, it.take(10)) }
                    .firstOrNull { validVkn(it) || validTckn(it) }
                return ScanResult(
                    kind = ScanKind.CEK, source = "KAREKOD",
                    vkn = vknInRest,
                    bankCode = code,
                    bankName = BANKS[code],
                    branch = branch,
                    segments = listOf(d),
                    raw = text,
                )
            }
        }
        // Without a bank code or a valid ID, the text is not taken for a cheque.
        if (bankCode == null && vknCands.isEmpty()) return null

        // The bank group and any group equal to an ID candidate are excluded from the branch,
        // serial and account search.
        val others = groups.filterIndexed { i, g -> i != bankAt && g !in vknCands }
        val branchAt = if (bankAt >= 0) (bankAt + 1) else -1
        // The branch is only the group right after the bank code, and only if it has 3–5 digits
        // and is not an ID.
        val branch = if (branchAt >= 0) groups.getOrNull(branchAt).takeIf {
            it != null && it.length in 3..5 && it !in vknCands
        } else null
        // The first remaining 7-digit group is taken as the cheque serial.
        val chequeSerial = others.filter { it != branch }.firstOrNull { it.length == 7 }
        // The account is the longest remaining group of at least 6 digits; on a tie maxByOrNull
        // keeps the first.
        val account = others.filter { it != branch && it != chequeSerial }
            .maxByOrNull { it.length }?.takeIf { it.length >= 6 }

        return ScanResult(
            kind = ScanKind.CEK, source = "KAREKOD",
            vkn = vknCands.firstOrNull(),
            bankCode = bankCode, bankName = bankCode?.let { BANKS[it] },
            branch = branch,
            account = account, chequeSerial = chequeSerial,
            segments = groups, raw = text,
        )
    }

    // --- Serbest metinden ---

    fun parseText(text: String): ScanResult {
        // Blank lines are dropped; the original lines are kept for the seller name, while the
        // folded copies feed the keyword regexes.
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val norm = lines.map { tr(it) }
        val all = norm.joinToString("\n")

        // Tarih: geçerli ilk gg.aa.yyyy, yoksa geçerli ilk yyyy-aa-gg
        val docDate = Regex("(\\d{1,2})[./-](\\d{1,2})[./-](\\d{4})").findAll(all).firstNotNullOfOrNull { date(it.value) }
            ?: Regex("(\\d{4})-(\\d{2})-(\\d{2})").findAll(all).firstNotNullOfOrNull { date(it.value) }
        // VKN / TCKN — etiketli olan tercih edilir, yoksa sağlaması tutan ilk 10 haneli sayı.
        // "V.D. <daire adı>" ardından gelen numara da etiketli sayılır.
        val vkn = Regex("(?:V\\.?K\\.?N|VERGI\\s*(?:NO|NUMARASI)|VERGI\\s*KIMLIK\\s*NO" +
            "|T\\.?C\\.?K\\.?N|TCKN|V\\.?D\\.?\\s*[A-Z ]*?\\s)\\s*[:.]?\\s*(\\d{10,11})")
            .findAll(all).map { it.groupValues[1] }.firstOrNull { validVkn(it) || validTckn(it) }
            ?: Regex("(?<!\\d)(\\d{10})(?!\\d)").findAll(all).map { it.value }.firstOrNull { validVkn(it) }

        // E-fatura belge no: 3 harf/rakam + yıl + 9 hane
        val eInvoiceNo = Regex("(?<![A-Z0-9])([A-Z0-9]{3}20\\d{2}\\d{9})(?![0-9])")
            .find(all)?.value
        // A 16-character e-invoice pattern such as "ABC2024000000123" is preferred; otherwise a
        // labelled number is used, e.g. "FIS NO: 0042" gives "0042".
        val docNo = eInvoiceNo ?: Regex("(?:FATURA\\s*NO|FIS\\s*NO|BELGE\\s*NO|SERI\\s*SIRA\\s*NO" +
            "|FATURA\\s*NUMARASI|Z\\s*NO)\\s*[:.]?\\s*([A-Z0-9\\-/]{1,20})")
            .find(all)?.groupValues?.get(1)

        // ETTN (e-fatura UUID)
        val ettnGuid = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
            .find(text)?.value?.lowercase()

        // Tutarlar — etiket satırındaki ya da (orada yoksa) bir sonraki satırdaki sayılar.
        val payable = amountOn(norm, ::isPayableTotal, true)
        // VAT takes the last amount found on a matching line, while payable and total take the
        // largest; e.g. lines "TOPLAM 100,00" and "GENEL TOPLAM 118,00" give payable 11800.
        val vatAmount = amountOn(norm, ::isVatTotal, false)
        // Plain TOPLAM lines are consulted only when no payable line produced an amount.
        val total = payable ?: amountOn(norm, ::isTotal, true)

        // Satıcı adı: ilk 4 satırdan en az 3 harfli, en çok 2 rakamlı ve FATURA/FIS içermeyen ilki.
        val coName = lines.take(4).firstOrNull { l ->
            l.count { ch -> ch.isLetter() } >= 3 && l.count { ch -> ch.isDigit() } <= 2 &&
                !tr(l).contains("FATURA") && !tr(l).contains("FIS")
        }

        // E-ARSIV wins over E-FATURA; text with neither becomes FIS.
        val isArsiv = all.contains("E-ARSIV") || all.contains("E ARSIV")
        // The base is derived only when VAT is below the total, e.g. 11800 − 1800 = 10000 kuruş.
        val preVat = if (total != null && vatAmount != null && vatAmount < total) total - vatAmount else null
        return ScanResult(
            kind = if (isArsiv) ScanKind.EARSIV else if (all.contains("E-FATURA")) ScanKind.EFATURA else ScanKind.FIS,
            source = "YAZI",
            vkn = vkn,
            counterparty = coName?.take(80),
            docNo = docNo?.take(20),
            date = docDate,
            ettn = ettnGuid,
            preVatAmount = preVat,
            vatAmount = vatAmount,
            total = total,
            payable = payable,
            raw = text,
        )
    }

    /**
     * The lines here are already folded by tr, so the keywords are plain ASCII uppercase.
     */
    private fun isPayableTotal(l: String) =
        l.contains("ODENECEK") || l.contains("GENEL TOPLAM") || l.contains("VERGILER DAHIL")
    private fun isVatTotal(l: String) =
        l.contains("TOPKDV") || l.contains("TOPLAM KDV") ||
        l.contains("KDV TOPLAM") || l.contains("HESAPLANAN KDV")
    /**
     * A line counts as a total only if it has no VAT, discount (ISKONTO) or base (MATRAH) wording.
     */
    private fun isTotal(l: String) =
        (l.contains("TOPLAM") || l.startsWith("TOP ")) &&
            !l.contains("KDV") && !l.contains("ISKONTO") && !l.contains("MATRAH")

    /**
     * Accepts "1.234,56", "1 234,56", "1,234.56" or "1234,56", always with exactly two decimals;
     * the trailing (?!\d) rejects longer fractions.
     */
    private val AMOUNT = Regex("(\\d{1,3}(?:[.\\s]\\d{3})+,\\d{2}|\\d{1,3}(?:,\\d{3})+\\.\\d{2}|\\d+[.,]\\d{2})(?!\\d)")

    private fun amountsIn(l: String): List<Long> =
        AMOUNT.findAll(l).mapNotNull { money(it.value) }.toList()

    /** Anahtar kelimeyi içeren satırdaki veya hemen sonrakindeki tutarlardan en büyüğü ya da sonuncusu. */
    private fun amountOn(lines: List<String>, match: (String) -> Boolean, takeMax: Boolean): Long? {
        val candidates = mutableListOf<Long>()
        for (idx in lines.indices) {
            if (!match(lines[idx])) continue
            // The amounts on the next line are used only when the matching line itself has none.
            val here = amountsIn(lines[idx]).ifEmpty {
                lines.getOrNull(idx + 1)?.let { amountsIn(it) } ?: emptyList()
            }
            candidates += here
        }
        return if (takeMax) candidates.maxOrNull() else candidates.lastOrNull()
    }

    /** "1.234,56" / "1,234.56" / "1234,56 TL" -> kuruş (Long). */
    fun money(s: String): Long? {
        // Asterisks, TL, ₺ and spaces are stripped, so "1.234,56 TL" becomes "1.234,56".
        val t = s.replace("*", "").replace("TL", "").replace("₺", "").replace(" ", "").trim()
        if (t.isEmpty()) return null
        val neg = t.startsWith("-")
        val t2 = if (neg) t.drop(1) else t
        val lastComma = t2.lastIndexOf(',')
        val lastDot = t2.lastIndexOf('.')
        // Whichever separator comes last is the candidate decimal point.
        val decimal = maxOf(lastComma, lastDot)
        // Example: "1.234,56" has its last comma at index 5 with two digits after it, so it
        // becomes "1234.56" and then 123456 kuruş; "1.000" has three digits after the dot and
        // becomes "1000", i.e. 100000.
        val normalized = if (decimal >= 0 && (t2.length - decimal - 1) in 1..2) {
            // ondalık her zaman yalnız 1-2 hane (kuruş); daha uzun ("1.000") ondalık DEĞİL —
            // bindebuğin (1000/1.000) sonda yakalanmasın
            (t2.substring(0, decimal).replace(".", "").replace(",", "") +
                "." + t2.substring(decimal + 1))
        } else {
            t2.replace(".", "").replace(",", "")
        }
        // One decimal is padded, so "12,5" gives 1250; a non-numeric leftover or a lone "-" gives
        // null.
        val value = normalized.toBigDecimalOrNull()?.movePointRight(2)
            ?.setScale(0, RoundingMode.HALF_UP)?.toLong() ?: return null
        return if (neg) -value else value
    }

    /** "16.07.2026" / "2026-07-16" -> epok günü. */
    fun date(s: String): Long? {
        val t = s.trim()
        // ISO is tried first and is anchored only at the start; otherwise the first day-first date
        // found anywhere is used.
        val iso = Regex("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").find(t)
        val (y, mo, d) = if (iso != null) {
            Triple(iso.groupValues[1].toInt(), iso.groupValues[2].toInt(), iso.groupValues[3].toInt())
        } else {
            val tr = Regex("(\\d{1,2})[./-](\\d{1,2})[./-](\\d{4})").find(t) ?: return null
            Triple(tr.groupValues[3].toInt(), tr.groupValues[2].toInt(), tr.groupValues[1].toInt())
        }
        // Years outside 2000–2100 are rejected as misreads.
        if (y !in 2000..2100) return null
        // LocalDate.of throws for impossible dates such as day 31 of month 2; that becomes null.
        return runCatching { LocalDate.of(y, mo, d).toEpochDay() }.getOrNull()
    }

    // --- VKN / TCKN sağlama (kontrol hanesi) ---

    /** Vergi Kimlik No kontrol hanesi doğrulaması. */
    fun validVkn(v: String): Boolean {
        if (v.length != 10 || !v.all { it.isDigit() }) return false
        val d = v.map { it - '0' }
        var toplam = 0
        for (i in 0 until 9) {
            // Example: a first digit of 5 gives shifted (5+9)%10 = 4, and r = 4·512 % 9 = 5.
            val shifted = (d[i] + (9 - i)) % 10
            val r = (shifted * (1 shl (9 - i))) % 9
            // sıfır olmayan hanede kalan 0 ise 9 sayılır
            toplam += if (shifted != 0 && r == 0) 9 else r
        }
        // The check digit is the amount that brings the sum up to a multiple of 10, e.g. a sum of
        // 43 needs 7.
        return (10 - toplam % 10) % 10 == d[9]
    }

    /** Vatandaş TCKN (başı 0 olmaz; 10. ve 11. hane sağlamaları). */
    fun validTckn(v: String): Boolean {
        if (v.length != 11 || !v.all { it.isDigit() } || v[0] == '0') return false
        val d = v.map { it - '0' }
        // Seven times the odd-position sum minus the even-position sum, taken mod 10, must equal
        // digit 10.
        val h1 = ((d[0] + d[2] + d[4] + d[6] + d[8]) * 7 - (d[1] + d[3] + d[5] + d[7])) % 10
        // Kotlin's % can be negative, so -3 is shifted to 7.
        val normalizedH1 = (h1 + 10) % 10
        if (normalizedH1 != d[9]) return false
        // Digit 11 is the sum of the first ten digits mod 10.
        return d.take(10).sum() % 10 == d[10]
    }

    /**
     * Upper-cases the text and folds Turkish letters to ASCII, e.g. "Fiş No" becomes "FIS NO", so
     * the keyword and label regexes match.
     */
    fun tr(s: String): String = s.uppercase()
        .replace('İ', 'I').replace('Ş', 'S').replace('Ğ', 'G')
        .replace('Ü', 'U').replace('Ö', 'O').replace('Ç', 'C').replace('ı', 'I')
}
