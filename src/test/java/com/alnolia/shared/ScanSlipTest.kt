/*
 * Checks DocScan, which turns QR payloads and receipt text into ScanResult values, and the slip
 * printing path. In that path SlipTemplates validates and repairs block lists, SlipBuilder renders
 * them into SlipLine rows of a given width, and EscPos encodes pixel rasters as printer byte
 * commands. Amounts are whole kuruş, so "1180,00" becomes 118_000, and parsed dates are epoch
 * days. The tests share only read-only fixtures: the day, the company, the row helper and the byte
 * helper.
 */
package com.alnolia.shared

import com.alnolia.shared.domain.*
import java.time.LocalDate
import org.junit.Assert.*
import org.junit.Test

/** L10 document scan, L11 slips. */
class ScanSlipTest {

    /**
     * Epoch day that every parsed date below is compared against; both the ISO form in the QR
     * payload and the dotted or slashed forms in text must map to it.
     */
    private val day = LocalDate.of(2026, 7, 16).toEpochDay()

    @Test
    fun qrInvoicePayloadBecomesScanResult() {
        // A JSON QR payload with comma decimals and per-rate keys such as kdvmatrah(20); the
        // expected result shows docNo and currency upper-cased and ettn lower-cased.
        val qr = """{"vkntckn":"1234567890","avkntckn":"11111111111","unvan":"Örnek Gıda, Ltd.","senaryo":"EARSIVFATURA",""" +
            """"tip":"SATIS","tarih":"2026-07-16","no":"abc2026000000123","ettn":"0A1B2C3D-0000-4000-8000-00000000000F",""" +
            """"parabirimi":"try","malhizmettoplam":"1000,00","kdvmatrah(20)":"800,00","hesaplanankdv(20)":"160,00",""" +
            """"kdvmatrah(10)":"200,00","hesaplanankdv(10)":"20,00","vergidahil":"1180,00","odenecek":"1180,00"}"""
        val r = DocScan.parseCode(qr)
        // The payload has no total VAT key, so vatAmount 18_000 must come from 160,00 + 20,00;
        // preVatAmount 100_000 equals both malhizmettoplam and 800,00 + 200,00, and the per-rate
        // maps keep each rate apart.
        assertEquals(ScanResult(
            ScanKind.EARSIV, "KAREKOD", vkn = "1234567890", aliciVkn = "11111111111", counterparty = "Örnek Gıda, Ltd.",
            docNo = "ABC2026000000123", date = day, ettn = "0a1b2c3d-0000-4000-8000-00000000000f", currency = "TRY",
            docType = "SATIS", senaryo = "EARSIVFATURA", preVatAmount = 100_000, vatAmount = 18_000, total = 118_000,
            payable = 118_000, matrahByRate = mapOf(20 to 80_000L, 10 to 20_000L), kdvByRate = mapOf(20 to 16_000L, 10 to 2_000L),
            raw = qr,
        ), r)
        assertEquals(5, r.found)
        // amountKurus gives 118_000, which is both total and payable here, so this line cannot
        // tell which one it prefers.
        assertEquals(118_000L, r.amountKurus)
        assertTrue(r.isInvoice)
    }

    @Test
    fun chequeCodes() {
        // Five space-separated digit groups are read in order as bank code, branch, account,
        // cheque serial and tax number, and the bank name is looked up from the bank code.
        val c = DocScan.parseCode("0062 1234 12345678 7654321 1234567890")
        assertEquals(ScanKind.CEK, c.kind)
        assertEquals(listOf("0062", "Garanti BBVA", "1234", "12345678", "7654321", "1234567890"),
            listOf(c.bankCode, c.bankName, c.branch, c.account, c.chequeSerial, c.vkn))
        assertEquals(5, c.segments.size)
        // one block: bank(4) + branch(5) + the rest, where a valid TCKN is found
        val one = DocScan.cheque("00620012310000000146")!!
        // Traced: 0062 | 00123 | 10000000146; the 11-digit tail passes the TCKN check from
        // scanRules, so it becomes vkn.
        assertEquals(listOf("0062", "00123", "10000000146"), listOf(one.bankCode, one.branch, one.vkn))
        // a valid VKN / TCKN that does not start at an 11-digit boundary of the rest
        assertEquals("9876543217", DocScan.cheque("0134" + "00567" + "9876543217" + "55")!!.vkn)
        // The tail is 7 followed by 12345678950, so the search must skip the leading digit to find
        // the valid TCKN; the line above finds a 10-digit VKN with two digits trailing it.
        assertEquals("12345678950", DocScan.cheque("0134" + "00567" + "7" + "12345678950")!!.vkn)
        // A short input and a four-group input both give null rather than a partial cheque.
        assertNull(DocScan.cheque("12 34"))
        assertNull(DocScan.cheque("1111 2222 3333 4444"))
    }

    @Test
    fun receiptTextAndFallbacks() {
        // Line by line: the first line becomes counterparty, the V.D. line supplies the VKN, TARİH
        // and FİŞ NO give date and docNo, and TOPKDV and TOPLAM give VAT and total.
        val text = "ÖRNEK MARKET A.Ş.\nAtatürk Cad. No:5\nV.D. KADIKÖY 1234567890\nTARİH: 16.07.2026\n" +
            "FİŞ NO: 0042\nEKMEK    100,00\nTOPKDV    18,00\nTOPLAM   118,00"
        val r = DocScan.parseText(text)
        // preVatAmount 10_000 equals both the single item line and TOPLAM minus TOPKDV, 118,00 −
        // 18,00.
        assertEquals(ScanResult(ScanKind.FIS, "YAZI", vkn = "1234567890", counterparty = "ÖRNEK MARKET A.Ş.", docNo = "0042",
            date = day, preVatAmount = 10_000, vatAmount = 1_800, total = 11_800, raw = text), r)

        // Text that is not JSON but carries TOPLAM still yields a receipt, and source stays
        // KAREKOD because it came in through parseCode.
        val fromQr = DocScan.parseCode("TOPLAM 50,00")
        assertEquals(listOf<Any?>(ScanKind.FIS, "KAREKOD", 5_000L), listOf(fromQr.kind, fromQr.source, fromQr.total))
        // With nothing recognisable the input is trimmed and kept only as raw, with kind
        // BILINMEYEN and every other field at its default.
        assertEquals(ScanResult(ScanKind.BILINMEYEN, "KAREKOD", raw = "merhaba"), DocScan.parseCode(" merhaba "))
    }

    @Test
    fun scanRules() {
        assertTrue(DocScan.validVkn("1234567890"))
        // Changing only the last digit makes the VKN fail, so that digit is checked against the
        // others.
        assertFalse(DocScan.validVkn("1234567891"))
        assertTrue(DocScan.validTckn("10000000146"))
        assertFalse(DocScan.validTckn("10000000147"))
        // An 11-digit TCKN starting with 0 is refused.
        assertFalse(DocScan.validTckn("01234567890"))
        // Either separator can be the decimal mark: 1.234,56 and 1,234.56 both give 123_456. 1.000
        // reads as a thousand (100_000), 12,5 is scaled to 1_250, and a minus sign with a TL
        // suffix gives −500.
        assertEquals(listOf(123_456L, 123_456L, 100_000L, 1_250L, -500L),
            listOf("1.234,56", "1,234.56", "1.000", "12,5", "-5,00 TL").map { DocScan.money(it) })
        // An impossible calendar day gives null, and the 1999 year is refused as well.
        assertNull(DocScan.date("31.02.2026"))
        assertNull(DocScan.date("16/07/1999"))
        assertEquals(day, DocScan.date("16/07/2026"))
        // Keys are lower-cased and lose spaces, the percent sign and the ,0 decimal, so KDV(%10,0)
        // becomes kdv(10); quotes around values are dropped, and kdv10=9 does not appear in the
        // result.
        assertEquals(mapOf("kdv(10)" to "5", "toplam" to "7,5"), DocScan.keyValues("KDV(%10,0): 5; Toplam = \"7,5\"; kdv10=9"))
    }

    private val company = SlipCompany("Defne Gıda", phone = "0212 555 00 00")
    /**
     * Pads l so that r ends exactly at column 32, the slip width used below.
     */
    private fun row(l: String, r: String) = l.padEnd(32 - r.length) + r

    @Test
    fun deliverySlipLines() {
        // Traced: discount 500 prints as 5,00, net 8_000 as 80,00 and total 9_500 as 95,00; paying
        // 10_000 against 9_500 plus a previous balance of 500 leaves 0,00.
        val d = SlipDocData("INVOICE", "A-1", 1_793_500_000_000L, null, SlipCustomer("Bakkal Ayşe", city = "İzmir"),
            listOf(SlipDocLine("Çay", qtyMilli = 2_000, unitName = "Paket", unitPriceKurus = 5_000, includesVat = true, netKurus = 10_000)),
            discountKurus = 500, netKurus = 8_000, vatKurus = 1_500, totalKurus = 9_500, prevBalanceKurus = 500,
            paidKurus = 10_000, userName = "Ali", vehiclePlate = "34 ABC 123")
        val lines = SlipBuilder.delivery(SlipTemplates.default_("SALE"), 32, company, d)
        // The company name is upper-cased and printed bold and centred as the first line.
        assertEquals(SlipLine("DEFNE GIDA", bold = true, center = true), lines[0])
        val expected = listOf(
            SlipLine("Bakkal Ayşe", bold = true),
            SlipLine("-".repeat(32)),
            SlipLine(row("İskonto:", "5,00")),
            SlipLine(row("Ara Toplam (KDV hariç):", "80,00")),
            SlipLine(row("Toplam Tutar:", "95,00"), bold = true),
            SlipLine("* KDV dahil fiyat"),
            SlipLine(row("Ödemeniz:", "100,00")),
            SlipLine(row("Güncel Bakiyeniz:", "0,00"), bold = true),
            SlipLine("Teslim eden: Ali"),
            SlipLine("Araç: 34 ABC 123"),
            SlipLine("Teslim alan (imza):"),
            SlipLine("NOT: Bu belge bilgi amaçlıdır."),
        )
        // Only the relative order of the expected lines is checked; other lines may sit between
        // them, and distinct() absorbs repeats such as several separator rows.
        assertEquals(expected, lines.filter { it in expected }.distinct())
        // an ORDER prints no vehicle and no balance
        val order = SlipBuilder.delivery(SlipTemplates.default_("SALE"), 32, company, d.copy(type = "ORDER"))
        assertFalse(order.any { it.text.startsWith("Araç") || it.text.startsWith("Ödemeniz") })
    }

    @Test
    fun paymentSlipLines() {
        val p = SlipPaymentData(false, number = "M-7", dateMillis = 1_793_500_000_000L, customer = SlipCustomer("Bakkal Ayşe"),
            typeTitle = "Çek", bank = "Akbank", serialNo = "SN1", dueText = "01.09.2026", drawer = "Veli",
            amountKurus = 25_000, prevBalanceKurus = 25_000, userName = "Ali")
        // Previous balance equals the amount collected, so the current balance printed below is
        // 0,00.
        val lines = SlipBuilder.payment(SlipTemplates.default_("PAYMENT"), 32, company, p).map { it.text }
        val expected = listOf("Makbuz No: M-7", "Bakkal Ayşe", row("Banka:", "Akbank"), row("Seri no:", "SN1"),
            row("Vade:", "01.09.2026"), row("Keşideci:", "Veli"), row("Tahsil Edilen:", "250,00"),
            row("Güncel Bakiyeniz:", "0,00"), "Tahsil eden: Ali")
        // No distinct() here, so each expected text must appear exactly once.
        assertEquals(expected, lines.filter { it in expected })
        assertEquals("01.11.2026", SlipBuilder.date(1_793_500_000_000L))
        assertEquals("0,00", SlipBuilder.balanceShort(0))
    }

    @Test
    fun templatesValidateAndNormalize() {
        // The default SALE template must raise no problems.
        assertEquals(emptyList<String>(), SlipTemplates.validate(SlipTemplates.default_("SALE")))
        // An unknown type yields that one message and no per-block messages.
        assertEquals(listOf("Şablon türü tanınmadı"), SlipTemplates.validate(SlipTemplate("X", emptyList())))
        // Breaks many rules at once: a hidden TITLE, a PAYMENT_INFO block that SALE does not
        // allow, text over 500 characters, LINES twice, and DOC_INFO, CUSTOMER, TOTALS and LEGAL
        // missing.
        val bad = SlipTemplate("SALE", listOf(SlipBlock("TITLE", visible = false), SlipBlock("PAYMENT_INFO"),
            SlipBlock("TEXT", text = "x".repeat(501)), SlipBlock("LINES"), SlipBlock("LINES")))
        // Messages follow a fixed rule order rather than block order: the PAYMENT_INFO message
        // leads although that block comes second.
        assertEquals(listOf(
            "Ödeme bilgisi ve tutar bu belgede kullanılamaz", "Belge başlığı zorunlu, gizlenemez",
            "Tarih ve belge no zorunlu, kaldırılamaz", "Müşteri zorunlu, kaldırılamaz",
            "Ürün satırları bir kez kullanılabilir", "Toplamlar ve KDV zorunlu, kaldırılamaz",
            "Mali değeri yoktur notu zorunlu, kaldırılamaz", "Serbest metin en fazla 500 karakter",
        ), SlipTemplates.validate(bad))
        val n = SlipTemplates.normalize(bad, "SALE")
        // The disallowed block is dropped, TITLE is shown again, the long TEXT and the duplicate
        // LINES stay, and the missing required blocks are appended in a set order.
        assertEquals(listOf("TITLE", "TEXT", "LINES", "LINES", "DOC_INFO", "CUSTOMER", "TOTALS", "LEGAL"), n.blocks.map { it.type })
        assertTrue(n.blocks[0].visible)
        // The same blocks normalized for PAYMENT become exactly the default PAYMENT template.
        assertEquals(SlipTemplates.default_("PAYMENT"), SlipTemplates.normalize(bad, "PAYMENT"))
        // An option missing from a block's map defaults to true where the block type has that
        // option (LINES discount) and to false where it does not (NOTE discount).
        assertFalse(SlipTemplates.option(SlipBlock("CUSTOMER", options = mapOf("address" to false)), "address"))
        assertTrue(SlipTemplates.option(SlipBlock("LINES"), "discount"))
        assertFalse(SlipTemplates.option(SlipBlock("NOTE"), "discount"))
    }

    /**
     * Builds expected byte arrays from ints so that values above 127 can be written as hex.
     */
    private fun b(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun escPosRaster() {
        val black = 0xFF000000.toInt()
        val white = 0xFFFFFFFF.toInt()
        // A 10 × 2 image with a black first row and a white second row, apart from the two test
        // pixels set below.
        val px = IntArray(20) { if (it < 10) black else white }
        px[11] = 0x00000000 // transparent black reads as white
        px[19] = 0xFF808080.toInt() // mid grey is below the threshold
        // With band = 1 each pixel row is sent as its own raster command, so two rows plus the
        // surrounding commands make five arrays.
        val out = EscPos.raster(px, 10, 2, band = 1, cut = true)
        assertEquals(5, out.size)
        assertArrayEquals(b(0x1B, 0x40), out[0])
        assertArrayEquals(b(0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, 0xFF, 0xC0), out[1])
        assertArrayEquals(b(0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, 0x00, 0x40), out[2])
        assertArrayEquals(b(0x1B, 0x64, 4), out[3])
        assertArrayEquals(b(0x1D, 0x56, 0x42, 0), out[4])
        // Three pixels cannot fill a 2 × 2 image, so the size check throws.
        assertThrows(IllegalArgumentException::class.java) { EscPos.raster(IntArray(3), 2, 2) }
        // A light grey counts as not dark.
        assertFalse(EscPos.dark(0xFFA0A0A0.toInt()))
        assertEquals(EscPos.Paper.MM80, EscPos.Paper.of(80))
        // Paper.of maps 80 to MM80 and falls back to MM58 for 0.
        assertEquals(EscPos.Paper.MM58, EscPos.Paper.of(0))
    }
}
