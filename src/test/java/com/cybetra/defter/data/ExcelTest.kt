/*
 * Tests the Excel export, the blank template, the import plan and how it is applied, and the
 * move-out file, all through the app's repo. Each workbook is written to memory and read back.
 * open first parses every zip part as XML, then reads the sheets through Xlsx.read. xlsx builds an
 * input workbook from raw cell values, and bytes runs a suspending writer into a byte array.
 * Amounts are given in kuruş: 123_45 is 123.45.
 */
package com.cybetra.defter.data

import com.cybetra.defter.TestServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory

/** Excel export, template, import and the move-out file, through DefterApp's repo. */
@RunWith(RobolectricTestRunner::class)
class ExcelTest {
    private val repo = TestServer.app().repo

    /** Every part of the zip is well-formed XML; the sheets as read back. */
    private fun open(bytes: ByteArray): List<ReadSheet> {
        // Each zip entry goes through a DOM parser, so a malformed part fails the test here even
        // when the sheet reader never touches it.
        ZipInputStream(ByteArrayInputStream(bytes)).use { z ->
            generateSequence { z.nextEntry }.forEach {
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream(z.readBytes()))
            }
        }
        // Reads from a new stream over the same bytes, because the zip walk above used up the
        // first one.
        return Xlsx.read(ByteArrayInputStream(bytes))
    }

    private fun xlsx(vararg rows: List<Any?>): ByteArrayInputStream {
        val out = ByteArrayOutputStream()
        // A single sheet named Sayfa1, the name the skipped-row messages later quote.
        Xlsx.write(out, listOf(Xlsx.OutSheet("Sayfa1", emptyList(), rows.map { r -> r.map { Xlsx.Out(it) } })))
        return ByteArrayInputStream(out.toByteArray())
    }

    /**
     * runBlocking lets a non-suspending helper drive the suspending repo export into the in-memory
     * stream.
     */
    private fun bytes(write: suspend (ByteArrayOutputStream) -> Unit) =
        ByteArrayOutputStream().also { runBlocking { write(it) } }.toByteArray()

    @Test fun exportReadsBack() = runBlocking {
        val day = LocalDate.of(2026, 3, 5)
        val ali = repo.saveParty(null, "MUSTERI", "Ali & Oğul", "0532", "")
        val can = repo.saveParty(null, "TEDARIKCI", "Can", "", "")
        // The name and the note hold & and <, which the XML check in open needs escaped to pass.
        repo.saveEntry(null, ali, "GAVE", 123_45, "çay <2>", DefterExcel.epochOf(day), DefterExcel.epochOf(day.plusMonths(1)))
        repo.saveEntry(null, can, "GOT", 50_00, "", DefterExcel.epochOf(day.plusDays(1)), null, "USD")
        val sheets = open(bytes { repo.exportExcel(it) })
        assertEquals(listOf("Kişiler", "Hareketler", "Özet"), sheets.map { it.name })
        val people = sheets[0].rows.drop(1).sortedBy { it[0].text }
        assertEquals(listOf("Ali & Oğul", "Can"), people.map { it[0].text })
        // On the parties sheet the TRY balance is a numeric cell, while the USD balance of the
        // other party is formatted text with a comma and its sign.
        assertEquals(Cell.Num(123.45), people[0][3])
        assertEquals("-50,00 $", people[1][8].text)
        val (a, c) = sheets[1].rows.drop(1)
        // Dates are stored as spreadsheet serial numbers; fromSerial must give back the entry day
        // and the due day a month later.
        assertEquals(listOf(day, day.plusMonths(1)), listOf(a[0], a[5]).map { Xlsx.fromSerial((it as Cell.Num).v) })
        // The transactions sheet writes the amount as "123.45", with a dot, under the given
        // column; TRY appears as "TL".
        assertEquals(listOf("Ali & Oğul", "123.45", "", "çay <2>", "TL"), listOf(a[1], a[2], a[3], a[4], a[6]).map { it.text })
        // A received amount goes in the fourth column, and 50_00 kuruş is written as "50".
        assertEquals(listOf("Can", "", "50", "USD"), listOf(c[1], c[2], c[3], c[6]).map { it.text })
    }

    @Test fun filledTemplateIsPlannedAndApplied() = runBlocking {
        val can = repo.saveParty(null, "TEDARIKCI", "Can Ltd", "", "")
        val template = open(bytes { repo.templateExcel(it) })
        assertEquals(listOf("Kişiler", "Hareketler", "Nasıl doldurulur"), template.map { it.name })
        val head = template[0].rows[0].map { it.text }
        assertEquals(listOf("Ad", "Telefon", "Bakiye", "Tür", "Not"), head)
        // "1.250,50" is read in Turkish form as 125_050 kuruş given, and "-300" as 30_000
        // received. "can ltd" matches the existing "Can Ltd" regardless of case, so it becomes an
        // update carrying the new phone instead of a new party.
        val plan = repo.planImport(xlsx(head, listOf("Ayşe Kaya", "0532 111 22 33", "1.250,50", "Müşteri", ""), listOf("can ltd", "0212", "-300", "Tedarikçi", "")))
        assertEquals("bakiye", plan.mode)
        assertEquals(listOf("Ayşe Kaya"), plan.newParties.map { it.name })
        assertEquals(listOf(DefterExcel.PartyUpdate(can, "0212", null)), plan.updates)
        assertEquals(125_050L to 30_000L, plan.gaveKurus to plan.gotKurus)
        repo.applyImport(plan)
        val rows = repo.parties().first().associateBy { it.party.name }
        assertEquals(125_050L, rows.getValue("Ayşe Kaya").balance)
        assertEquals("0212" to -30_000L, rows.getValue("Can Ltd").let { it.party.phone to it.balance })
    }

    @Test fun harmlessMistakesAreReportedAndTheRestImported() = runBlocking {
        // Headers with a date and separate given and received columns make a "hareket" plan. Rows
        // are numbered from the header as row 1, so "on lira" is row 2 and day 32 is row 3; both
        // are skipped and the other rows are kept.
        val plan = repo.planImport(xlsx(
            listOf("Tarih", "Kişi", "Verdim", "Aldım"),
            listOf("05.03.2026", "Ayşe", "on lira", null),
            listOf("32.03.2026", "Ayşe", "10", null),
            listOf(46087.0, "Ayşe", null, 40.5),
        ))
        assertEquals("hareket", plan.mode)
        assertEquals(listOf("Sayfa1 satır 2: tutar okunamadı (on lira)", "Sayfa1 satır 3: tarih okunamadı (32.03.2026)"), plan.skipped)
        // The number 46087 in the date column is a serial date, which is expected to be 6 March
        // 2026 in DefterExcel.ZONE.
        assertEquals(LocalDate.of(2026, 3, 6), DefterExcel.ZONE.let { java.time.Instant.ofEpochMilli(plan.entries.single().dateMillis).atZone(it).toLocalDate() })
        repo.applyImport(plan)
        // Only the 40.5 received is applied, giving a balance of -4_050 kuruş.
        assertEquals(-40_50L, repo.parties().first().single { it.party.name == "Ayşe" }.balance)
    }

    @Test fun typeWordsAndRecordIdsOfATransactionSheet() = runBlocking {
        // "Alışveriş" (shopping on credit) is a sale, though it starts like "Aldım".
        val typed = repo.planImport(xlsx(listOf("Tarih", "Kişi", "Tutar", "Tür"),
            listOf("05.03.2026", "Ayşe", "100", "Alışveriş"), listOf("05.03.2026", "Ayşe", "40", "Ödeme")))
        // The type word decides the side: "Alışveriş" becomes GAVE and "Ödeme" becomes GOT.
        assertEquals(listOf("GAVE", "GOT"), typed.entries.map { it.type })
        // One record id on a row with both amounts: two entries, both kept.
        val id = java.util.UUID.randomUUID().toString()
        val both = repo.planImport(xlsx(listOf("Tarih", "Kişi", "Verdim", "Aldım", "Kayıt no"), listOf("05.03.2026", "Can", "10", "4", id)))
        repo.applyImport(both)
        // 10 given minus 4 received leaves 600 kuruş, so neither entry was dropped as a duplicate
        // of the shared record id.
        assertEquals(6_00L, repo.parties().first().single { it.party.name == "Can" }.balance)
    }

    /**
     * Three parties but only two balances: Cem has no entries. Bora's USD entry cannot go into the
     * file, so it is counted as skipped and listed last on the info sheet.
     */
    @Test fun moveOutFileCountsAndSheets() = runBlocking {
        val now = System.currentTimeMillis()
        val a = repo.saveParty(null, "MUSTERI", "Ali", "", "")
        val b = repo.saveParty(null, "TEDARIKCI", "Bora", "0555", "")
        repo.saveParty(null, "MUSTERI", "Cem", "", "")
        repo.saveEntry(null, a, "GAVE", 500_00, "", now, null)
        repo.saveEntry(null, b, "GOT", 200_00, "", now, null)
        repo.saveEntry(null, b, "GAVE", 10_00, "", now, null, "USD")
        // lateinit because the result is assigned inside the lambda that bytes runs.
        lateinit var r: CybetraExport.Result
        val sheets = open(bytes { r = repo.exportCybetra(it) })
        assertEquals(Triple(3, 2, 1), Triple(r.parties, r.balances, r.skippedOthers))
        assertEquals(listOf("Cari kartları", "Açılış bakiyeleri", "Bilgi"), sheets.map { it.name })
        assertEquals(listOf("Ali", "Bora", "Cem"), sheets[0].rows.drop(1).map { it[0].text }.sorted())
        // A balance Ali owes shows as "Borç" and one Bora is owed shows as "Alacak", in whole
        // liras: 500_00 kuruş is 500.
        assertEquals(listOf("Ali 500 Borç", "Bora 200 Alacak"), sheets[1].rows.drop(1).map { "${it[0].text} ${it[1].text} ${it[2].text}" }.sorted())
        assertEquals(listOf("Bora", "10,00 $"), sheets[2].rows.last().map { it.text })
    }
}
