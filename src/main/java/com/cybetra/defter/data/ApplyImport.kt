/*
 * Writes an import plan through the dao, giving every written party and entry one shared timestamp
 * and the dirty flag.
 */
package com.cybetra.defter.data

/** Apply a reviewed import plan: new parties, then party updates, then entries. */
internal suspend fun Repo.applyImport(plan: DefterExcel.Plan, me: String?) {
    val now = System.currentTimeMillis()
    for (p in plan.newParties) dao.upsertParty(PartyE(p.id, p.kind, p.name, p.phone, p.note, updatedAt = now, dirty = true))
    for (u in plan.updates) {
        // Updates for a party that is no longer stored are skipped.
        val cur = dao.partyNow(u.id) ?: continue
        // A null phone or note keeps the stored value, so an import never blanks it.
        dao.upsertParty(cur.copy(
            phone = u.phone ?: cur.phone,
            note = u.note ?: cur.note,
            updatedAt = now,
            dirty = true,
        ))
    }
    for (e in plan.entries) dao.upsertEntry(
        EntryE(e.id, e.partyId, e.type, e.amountKurus, e.note, e.dateMillis, e.dueMillis, me, updatedAt = now, dirty = true, currency = e.currency)
    )
}
