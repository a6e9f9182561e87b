/*
 * Pure ledger arithmetic over entry, party and cash records, with every amount a signed Long in
 * kuruş and records flagged deleted left out. remaining() applies each currency's collections to
 * its receivables in due order. dues() uses that for Turkish lira only, and rows() feeds each
 * party's entries through dues() to build one PartyRow per party. totals() then aggregates those
 * rows. monthly(), cash(), monthRange() and splitPlan() stand alone and share only the local time
 * zone.
 */
package com.cybetra.defter.data

import com.alnolia.shared.defter.DefterCurrency
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** Saf hesaplamalar (DB'siz, test edilebilir). Tutarlar her yerde kuruş (Long, işaretli). */
object Ledger {

    /**
     * Every day and month boundary below (localDay, month, monthRange) is taken in this zone, so
     * results follow local calendar time rather than UTC.
     */
    val ZONE: ZoneId = ZoneId.of("Europe/Istanbul")

    /** Bir kaydın bakiyeye etkisi: TL birleşik kapsamda kuruş, döviz kendi alanında. */
    fun signed(e: EntryE): Long = if (e.type == "GAVE") e.amountKurus else -e.amountKurus

    /**
     * Tahsilatlar, her para biriminde alacakları vade (yoksa kayıt tarihi) sırasıyla kapatır;
     * sonuç her alacak için kalan tutardır.
     */
    fun remaining(entries: List<EntryE>): Map<String, Long> {
        // Only GAVE entries get a key here, so callers read missing ids with a 0 default.
        val out = HashMap<String, Long>()
        // Grouping by currency keeps a collection in one currency from paying down a receivable in
        // another.
        entries.filter { !it.deleted }.groupBy { it.currency }.forEach { (_, list) ->
            var leftover = list.filter { it.type == "GOT" }.sumOf { it.amountKurus }
            list.filter { it.type == "GAVE" }
                .sortedWith(compareBy({ it.dueMillis ?: it.dateMillis }, { it.dateMillis }, { it.planNo ?: 0 }, { it.id }))
                .forEach { e ->
                    val apply = minOf(leftover, e.amountKurus)
                    leftover -= apply
                    out[e.id] = e.amountKurus - apply
                }
        }
        return out
    }

    /**
     * firstOverdue is the earliest past due time and nextDue the soonest due time at or after now;
     * both are null when there is none.
     */
    data class Dues(
        /** Geçmiş vadesi dolmuş ve kalan > 0 açık alacakların toplamı. */
        val overdueKurus: Long,
        val firstOverdue: Long?,
        val nextDue: Long?,
        /** En yakın vadeyle aynı takvim gününe düşen açık alacakların kalan toplamı. */
        val nextDueKurus: Long,
    )

    /**
     * Only lira entries count. A due time exactly equal to now is treated as upcoming, because the
     * overdue test is strict.
     */
    fun dues(entries: List<EntryE>, now: Long): Dues {
        val tl = entries.filter { !it.deleted && it.currency == "TRY" }
        val left = remaining(tl)
        /**
         * Receivables without a due date, or already fully covered by collections, never count as
         * overdue or upcoming.
         */
        val open = tl.filter { it.type == "GAVE" && it.dueMillis != null && (left[it.id] ?: 0L) > 0 }
        val overdue = open.filter { it.dueMillis!! < now }
        val upcoming = open.filter { it.dueMillis!! >= now }
        val soonest = upcoming.minByOrNull { it.dueMillis!! }
        /**
         * This filters over open rather than upcoming, so an item overdue earlier on the same
         * local day as the soonest due is also included. With soonest at 15:00, another at 09:00
         * and now at 12:00, both are summed.
         */
        val nextSum = if (soonest == null) 0L else open.filter { localDay(it.dueMillis!!) == localDay(soonest.dueMillis!!) }
            .sumOf { left[it.id] ?: 0L }
        return Dues(
            overdueKurus = overdue.sumOf { left[it.id] ?: 0L },
            firstOverdue = overdue.minOfOrNull { it.dueMillis!! },
            nextDue = soonest?.dueMillis,
            nextDueKurus = nextSum,
        )
    }

    /**
     * Produces one row per non-deleted party; a party with no entries gets a zero balance, null
     * dates and a count of 0.
     */
    fun rows(parties: List<PartyE>, entries: List<EntryE>, now: Long = System.currentTimeMillis()): List<PartyRow> {
        val byParty = entries.filter { !it.deleted }.groupBy { it.partyId }
        return parties.filter { !it.deleted }.map { p ->
            val es = byParty[p.id].orEmpty()
            // Signed sums per currency: the lira sum becomes the row balance, and the other
            // currencies are kept only when non-zero.
            val others = es.groupBy { it.currency }
                .mapValues { it.value.sumOf(::signed) }
            val d = dues(es, now)
            PartyRow(
                p,
                others["TRY"] ?: 0L,
                es.maxOfOrNull { it.dateMillis },
                es.filter { it.type == "GOT" }.maxOfOrNull { it.dateMillis },
                d.firstOverdue,
                es.size,
                others.filter { it.key != "TRY" && it.value != 0L },
                d.overdueKurus,
                d.nextDue,
                d.nextDueKurus,
            )
        }
    }

    data class Totals(
        val receivable: Long,
        val payable: Long,
        val receivableCount: Int,
        val payableCount: Int,
        val overdueKurus: Long,
        val overdueCount: Int,
        val dueSoonKurus: Long,
        val dueSoonCount: Int,
        /** TL dışı birleşik kasa: para birimi → (alacak, borç). */
        val others: Map<String, Pair<Long, Long>>,
    ) { val net: Long get() = receivable - payable }

    /**
     * With the default of 30 days, soon is now plus 2,592,000,000 ms.
     */
    fun totals(rows: List<PartyRow>, now: Long = System.currentTimeMillis(), soonDays: Int = 30): Totals {
        val soon = now + soonDays * 86_400_000L
        val fx = HashMap<String, Pair<Long, Long>>()
        rows.forEach { r ->
            r.others.forEach { (cur, v) ->
                val cur2 = fx[cur] ?: 0L to 0L
                // A positive foreign balance adds to the receivable side; a negative one adds its
                // absolute value to the payable side, so -500 adds 500 to second.
                fx[cur] = if (v > 0) cur2.first + v to cur2.second else cur2.first to cur2.second - v
            }
        }
        // En yakın vadesi soonDays gün içinde olan kartlar.
        val dueRows = rows.filter { it.nextDue != null && it.nextDue!! <= soon }
        // Receivable and payable use only each row's lira balance sign, and the foreign pairs are
        // ordered by their position in DefterCurrency.ALL.
        return Totals(
            receivable = rows.filter { it.balance > 0 }.sumOf { it.balance },
            payable = rows.filter { it.balance < 0 }.sumOf { -it.balance },
            receivableCount = rows.count { it.balance > 0 },
            payableCount = rows.count { it.balance < 0 },
            overdueKurus = rows.sumOf { it.overdueKurus },
            overdueCount = rows.count { it.overdueKurus > 0 },
            dueSoonKurus = dueRows.sumOf { it.nextDueKurus },
            dueSoonCount = dueRows.size,
            others = fx.toSortedMap(compareBy { DefterCurrency.ALL.indexOf(it) }),
        )
    }

    /** Bir anın Europe/Istanbul yerel takvim günü (taksit günü tespiti için). */
    fun localDay(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate()

    fun month(ms: Long): YearMonth = YearMonth.from(Instant.ofEpochMilli(ms).atZone(ZONE))

    data class MonthFlow(val month: YearMonth, val gave: Long, val got: Long)

    /** Son N aylık alacak/tahsilat (kuruş). [personal] değilse yalnız MÜŞTERİ kartları sayılır. */
    fun monthly(parties: List<PartyE>, entries: List<EntryE>, months: Int, personal: Boolean, now: Long = System.currentTimeMillis()): List<MonthFlow> {
        // Unless personal is set, only parties of kind "MUSTERI" contribute.
        val ids = parties.filter { !it.deleted && (personal || it.kind == "MUSTERI") }.map { it.id }.toSet()
        // If now falls in May and months is 6, the window runs from the previous December through
        // May.
        val start = month(now).minusMonths(months - 1L)
        // Yalnız TL kalemler sayılır.
        val per = entries.filter { !it.deleted && it.currency == "TRY" && ids.contains(it.partyId) }.groupBy { month(it.dateMillis) }
        // Every month in the window is returned in order, with zero sums when it has no entries;
        // months of 0 gives an empty list.
        return (0 until months).map { i ->
            val mo = start.plusMonths(i.toLong())
            val es = per[mo].orEmpty()
            MonthFlow(mo, es.filter { it.type == "GAVE" }.sumOf { it.amountKurus }, es.filter { it.type == "GOT" }.sumOf { it.amountKurus })
        }
    }

    data class CashSummary(val inKurus: Long, val outKurus: Long, val byCategoryOut: List<Pair<String, Long>>, val byCategoryIn: List<Pair<String, Long>>) {
        val net: Long get() = inKurus - outKurus
    }

    /**
     * The range is half-open [from, to), which matches the pair returned by monthRange.
     */
    fun cash(items: List<CashE>, from: Long, to: Long): CashSummary {
        val p = items.filter { !it.deleted && it.dateMillis in from until to }
        // Blank categories are merged under "Diğer", and categories are sorted by total, largest
        // first.
        fun cats(type: String) = p.filter { it.type == type }.groupBy { it.category.ifBlank { "Diğer" } }
            .map { it.key to it.value.sumOf { x -> x.amountKurus } }.sortedByDescending { it.second }
        return CashSummary(
            inKurus = p.filter { it.type == "GIRIS" }.sumOf { it.amountKurus },
            outKurus = p.filter { it.type == "CIKIS" }.sumOf { it.amountKurus },
            byCategoryOut = cats("CIKIS"),
            byCategoryIn = cats("GIRIS"),
        )
    }

    /** Yerel takvimde ay = [ayın 1'i 00:00, sonraki ayın 1'i 00:00) epoch ms. */
    fun monthRange(m: YearMonth): Pair<Long, Long> {
        val s = m.atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli()
        val e = m.plusMonths(1).atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli()
        return s to e
    }

    /**
     * Toplam borcu kuruşu kuruşuna aylık taksitlere eşit dağıtır; kalan kuruşlar
     * ilk taksitlere birer kuruş eklenir (toplam aşımı ve eksik OLMAZ). Vade günü
     * her ay aynı gün; ayın sonu gelmezse (31 → Şubat) ayın son günü. Dilimler (kuruş, vade).
     */
    fun splitPlan(totalKurus: Long, count: Int, firstDue: java.time.LocalDate): List<Pair<Long, java.time.LocalDate>> {
        // Violations throw IllegalArgumentException.
        require(count in 2..120) { "Taksit sayısı 2 ile 120 arasında olmalı" }
        // This ensures every installment gets at least 1 kuruş.
        require(totalKurus >= count) { "Tutar taksit sayısından küçük" }
        val base = totalKurus / count
        // Example: 1000 over 3 gives base 333 and rem 1, so the plan is 334, 333, 333.
        val rem = (totalKurus % count).toInt()
        return (0 until count).map { i ->
            val ym = java.time.YearMonth.from(firstDue).plusMonths(i.toLong())
            // The day is recomputed from firstDue each month, so a 31 January start falls on the
            // last day of February and returns to the 31st in March.
            val day = minOf(firstDue.dayOfMonth, ym.lengthOfMonth())
            (base + if (i < rem) 1L else 0L) to ym.atDay(day)
        }
    }
}
