/*
 * Checks Ledger's pure functions without Android, against a fixed now, with days in milliseconds.
 * Helper e builds an entry dated ten days before now, in TRY on party "p" unless told otherwise,
 * so only the type, amount and due date vary.
 */
package com.cybetra.defter.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.LocalDate

/** The pure rules the ledger screens rest on. */
class LedgerTest {
    private val now = 1_800_000_000_000L
    private val day = 86_400_000L
    private fun e(id: String, type: String, kurus: Long, due: Long? = null, cur: String = "TRY", party: String = "p") =
        EntryE(id, party, type, kurus, dateMillis = now - 10 * day, dueMillis = due, updatedAt = 0, currency = cur)

    @Test fun paymentsCloseTheEarliestDueFirst() {
        val es = listOf(e("a", "GAVE", 1_000, now - day), e("b", "GAVE", 2_000, now + 2 * day), e("c", "GOT", 1_500))
        // The 1_500 received closes a (due first, 1_000) and takes 500 from b, leaving b with
        // 1_500; so nothing is overdue and the next due amount is 1_500.
        assertEquals(mapOf("a" to 0L, "b" to 1_500L), Ledger.remaining(es))
        val d = Ledger.dues(es, now)
        assertEquals(0L, d.overdueKurus)
        assertEquals(now + 2 * day, d.nextDue)
        assertEquals(1_500L, d.nextDueKurus)
    }

    @Test fun overdueAndDueSoonTotals() {
        val parties = listOf("p", "q", "r").map { PartyE(it, "MUSTERI", it, updatedAt = 0) }
        val es = listOf(
            e("a", "GAVE", 1_000, now - day), e("b", "GAVE", 700, now + 5 * day, party = "q"),
            e("c", "GOT", 300, party = "r"), e("d", "GAVE", 900, cur = "USD", party = "r"),
            e("f", "GAVE", 400, now + 60 * day, party = "q"),
        )
        // Receivable is 1_000 + 700 + 400 = 2_100 and payable 300, so net is 1_800. Only a is
        // overdue; b, due in 5 days, counts as due soon while f, due in 60, does not. The USD
        // entry stays out of the TRY sums and shows in others as given 900, received 0.
        val t = Ledger.totals(Ledger.rows(parties, es, now), now)
        assertEquals(2_100L, t.receivable)
        assertEquals(300L, t.payable)
        assertEquals(1_000L to 1, t.overdueKurus to t.overdueCount)
        assertEquals(700L to 1, t.dueSoonKurus to t.dueSoonCount)
        assertEquals(mapOf("USD" to (900L to 0L)), t.others)
        assertEquals(1_800L, t.net)
    }

    @Test fun splitPlanSpreadsKurusAndClampsDays() {
        // 1_001 over 4 leaves one spare kuruş, which goes to the first part. Due days start on 31
        // January and are cut to each month's last day: 28 February in 2031, then 30 April.
        val parts = Ledger.splitPlan(1_001, 4, LocalDate.of(2031, 1, 31))
        assertEquals(listOf(251L, 250L, 250L, 250L), parts.map { it.first })
        assertEquals(listOf(31, 28, 31, 30), parts.map { it.second.dayOfMonth })
        // A single part, or more parts than kuruş (2 over 3), is rejected.
        assertThrows(IllegalArgumentException::class.java) { Ledger.splitPlan(1_000, 1, LocalDate.now()) }
        assertThrows(IllegalArgumentException::class.java) { Ledger.splitPlan(2, 3, LocalDate.now()) }
    }
}
