/*
 * Tests the ledger kept on the phone through the app's repo and its dao: party and entry balances,
 * instalment plans, cash records, reopening the database, and Secure's PIN, encryption and
 * database passphrase. Each test writes through repo methods and then reads rows back through the
 * dao's "…Now" queries or the parties() flow, whose first value is the current list.
 */
package com.cybetra.defter.data

import com.cybetra.defter.TestServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The ledger kept on the phone, through DefterApp's repo. */
@RunWith(RobolectricTestRunner::class)
class RepoLocalTest {
    private val app = TestServer.app()
    private val repo = app.repo

    @Test fun partiesAndEntriesGiveBalances() = runBlocking {
        val id = repo.saveParty(null, "MUSTERI", " Ayşe ", "0555", "")
        // Saving with an existing id updates that party, so only one row remains, carrying the new
        // name.
        repo.saveParty(id, "MUSTERI", "Ayşe Kaya", "0555", "not")
        repo.saveEntry(null, id, "GAVE", 10_000, "", System.currentTimeMillis(), null)
        repo.saveEntry(null, id, "GAVE", 500, "", System.currentTimeMillis(), null, "USD")
        repo.saveEntry(null, id, "GOT", 2_500, "", System.currentTimeMillis(), null)
        val got = repo.dao.liveEntriesNow().first { it.type == "GOT" }
        // Saving with the GOT row's id edits it in place: the balance is 10_000 given minus 4_000
        // received = 6_000, and the count stays at 3.
        repo.saveEntry(got.id, id, "GOT", 4_000, "düzeltme", got.dateMillis, null)
        val row = repo.parties().first().single()
        assertEquals("Ayşe Kaya", row.party.name)
        assertEquals(6_000L, row.balance)
        // The USD entry stays out of the TRY balance and is kept per currency.
        assertEquals(mapOf("USD" to 500L), row.others)
        assertEquals(3, row.entryCount)
    }

    @Test fun instalmentPlanIsWrittenAndDeletedWhole() = runBlocking {
        val id = repo.saveParty(null, "MUSTERI", "Can", "", "")
        // 1_000 kuruş over 3 instalments gives 334, 333 and 333; the first is due 31 January 2030,
        // and the next is cut to 28 February.
        repo.savePlan(id, 1_000, 3, LocalDate.of(2030, 1, 31), "taksit", System.currentTimeMillis())
        val rows = repo.dao.liveEntriesNow().sortedBy { it.planNo }
        assertEquals(listOf(1, 2, 3), rows.map { it.planNo })
        assertTrue(rows.all { it.planCount == 3 && it.type == "GAVE" && it.planId == rows[0].planId })
        assertEquals(listOf(334L, 333L, 333L), rows.map { it.amountKurus })
        assertEquals(LocalDate.of(2030, 2, 28), Ledger.localDay(rows[1].dueMillis!!))
        // The shared planId deletes all three rows at once, taking the balance back to 0.
        repo.deletePlan(rows[0].planId!!)
        assertTrue(repo.dao.liveEntriesNow().isEmpty())
        assertEquals(0L, repo.parties().first().single().balance)
    }

    @Test fun cashIsSavedEditedAndDeleted() = runBlocking {
        val now = System.currentTimeMillis()
        repo.saveCash(null, "GIRIS", 5_000, " Satış ", "", now)
        repo.saveCash(null, "CIKIS", 1_200, "Kira", "", now)
        val kira = repo.dao.liveCashNow().first { it.category == "Kira" }
        // Editing by id changes the rent from 1_200 to 1_500, so this month's net is 5_000 − 1_500
        // = 3_500.
        repo.saveCash(kira.id, "CIKIS", 1_500, "Kira", "ocak", now)
        val (from, to) = Ledger.monthRange(Ledger.month(now))
        val sum = Ledger.cash(repo.dao.liveCashNow(), from, to)
        // The category saved as " Satış " comes back trimmed.
        assertEquals(listOf("Satış" to 5_000L), sum.byCategoryIn)
        assertEquals(listOf("Kira" to 1_500L), sum.byCategoryOut)
        assertEquals(3_500L, sum.net)
        repo.deleteCash(kira.id)
        assertEquals(listOf("Satış"), repo.dao.liveCashNow().map { it.category })
        // Deleting keeps the row, marked deleted and dirty, out of the live list.
        assertTrue(repo.dao.cash(kira.id)!!.let { it.deleted && it.dirty })
    }

    @Test fun reopenedDatabaseKeepsRows() = runBlocking {
        repo.saveParty(null, "TEDARIKCI", "Toptancı", "", "")
        repo.db.close()
        // A new database opened on the same app must still hold the row written before close.
        val again = DefterDb.open(app)
        assertEquals(listOf("Toptancı"), again.dao().livePartiesNow().map { it.name })
        again.close()
    }

    @Test fun secureKeepsPinAndToken() {
        assertFalse(Secure.hasPin(app))
        Secure.setPin(app, "1234")
        assertTrue(Secure.hasPin(app) && Secure.checkPin(app, "1234"))
        assertFalse(Secure.checkPin(app, "4321"))
        Secure.setPin(app, null)
        assertFalse(Secure.hasPin(app) || Secure.checkPin(app, "1234"))
        Secure.dbPassphrase(app)
        val sealed = Secure.encrypt("jeton".toByteArray())
        assertArrayEquals("jeton".toByteArray(), Secure.decrypt(sealed))
        // Changing the last four characters of the sealed text makes decrypt return null rather
        // than throw.
        assertNull(Secure.decrypt(sealed.dropLast(4) + "AAAA"))
        // Two calls give the same passphrase.
        assertArrayEquals(Secure.dbPassphrase(app), Secure.dbPassphrase(app))
    }
}
