package com.cybetra.defter.data

import java.time.LocalDate
import java.util.UUID

/** One multi-part gave: every part is tagged with the same plan id, its part number and the part count. */
internal suspend fun Repo.savePlan(
    parts: List<Pair<Long, LocalDate>>, partyId: String, note: String,
    dateMillis: Long, me: String, now: Long, currency: String,
) {
    val plan = UUID.randomUUID().toString()
    // Part numbers start at 1: three parts are tagged 1, 2 and 3 of 3. An empty list writes
    // nothing.
    parts.forEachIndexed { i, (kurus, due) ->
        dao.upsertEntry(
            EntryE(
                UUID.randomUUID().toString(), partyId, "GAVE", kurus, note.trim(),
                dateMillis, DefterExcel.epochOf(due), me,
                updatedAt = now, dirty = true, currency = currency,
                planId = plan, planNo = i + 1, planCount = parts.size,
            )
        )
    }
}
