/*
 * Reconciles local storage with a sync response. It first clears the dirty flag on the parties,
 * entries and cash rows that were just sent. It then applies every party, entry and cash row in
 * the server result, and a dirty local copy survives only when it is strictly newer. The three
 * record kinds follow the same steps, in the same order.
 */
package com.cybetra.defter.data

import com.alnolia.shared.defter.DSyncResult
import kotlinx.coroutines.CoroutineScope

/** Marks pushed records clean, then applies the server snapshot, keeping dirty local changes that are newer. */
internal suspend fun syncRecords(
    scope: CoroutineScope,
    parties: List<PartyE>,
    entries: List<EntryE>,
    cash: List<CashE>,
    result: DSyncResult,
    repo: Repo,
) {
    // Clearing runs before any server row is applied, so the dirty checks below see the state
    // after the push.
    parties.forEach { repo.dao.cleanParty(it.id, it.updatedAt) }
    entries.forEach { repo.dao.cleanEntry(it.id, it.updatedAt) }
    cash.forEach { repo.dao.cleanCash(it.id, it.updatedAt) }

    result.parties.forEach { remote ->
        val local = repo.dao.partyNow(remote.id)
        // The server wins ties. For example, if the local row is dirty at 1000, a remote row at
        // 1000 replaces it, while a remote row at 999 leaves it alone.
        if (local == null || !local.dirty || remote.updatedAt >= local.updatedAt) {
            // The stored row is rebuilt from server values only, with dirty cleared.
            repo.dao.upsertParty(
                PartyE(
                    remote.id,
                    remote.kind,
                    remote.name,
                    remote.phone,
                    remote.note,
                    remote.deleted,
                    remote.updatedAt,
                    dirty = false,
                )
            )
        }
    }

    result.entries.forEach { remote ->
        val local = repo.dao.entry(remote.id)
        // The same tie rule as for parties applies to entries.
        if (local == null || !local.dirty || remote.updatedAt >= local.updatedAt) {
            // dirty is named at its own position, so currency and the plan fields after it still
            // bind by position. Reordering the constructor parameters would shift them.
            repo.dao.upsertEntry(
                EntryE(
                    remote.id,
                    remote.partyId,
                    remote.type,
                    remote.amountKurus,
                    remote.note,
                    remote.dateMillis,
                    remote.dueMillis,
                    remote.createdBy,
                    remote.deleted,
                    remote.updatedAt,
                    dirty = false,
                    remote.currency,
                    remote.planId,
                    remote.planNo,
                    remote.planCount,
                )
            )
        }
    }

    result.cash.forEach { remote ->
        val local = repo.dao.cash(remote.id)
        // The same tie rule applies to cash rows.
        if (local == null || !local.dirty || remote.updatedAt >= local.updatedAt) {
            repo.dao.upsertCash(
                CashE(
                    remote.id,
                    remote.type,
                    remote.amountKurus,
                    remote.category,
                    remote.note,
                    remote.dateMillis,
                    remote.deleted,
                    remote.updatedAt,
                    dirty = false,
                )
            )
        }
    }
}
