/*
 * Declares the Room queries for parties, entries and cash rows. Each Flow query emits again
 * whenever its tables change, and its suspend "Now" twin returns one snapshot of the same rows.
 * Writes replace a whole row by id. Rows are hidden through deleted instead of being removed, and
 * each carries a dirty flag: the dirty queries list these rows, and the clean queries reset the
 * flag one id at a time while writing a new updatedAt.
 */
package com.cybetra.defter.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DefterDao {
    /**
     * REPLACE makes insert and update a single call, because a row with an existing id is deleted
     * and inserted again whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertParty(p: PartyE)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertEntry(e: EntryE)

    /**
     * Only non-deleted parties, with the most recently changed first.
     */
    @Query("SELECT * FROM party WHERE deleted = 0 ORDER BY updatedAt DESC") fun liveParties(): Flow<List<PartyE>>
    @Query("SELECT * FROM party WHERE deleted = 0 ORDER BY updatedAt DESC") suspend fun livePartiesNow(): List<PartyE>
    /**
     * There is no deleted filter, so a party hidden through deleted still loads by id; the result
     * is null when the id is absent.
     */
    @Query("SELECT * FROM party WHERE id = :id") fun party(id: String): Flow<PartyE?>
    @Query("SELECT * FROM party WHERE id = :id") suspend fun partyNow(id: String): PartyE?
    @Query("SELECT * FROM party") suspend fun allParties(): List<PartyE>

    /**
     * Returns every entry of the party, deleted ones included, newest date first; entriesAsc gives
     * the same rows oldest first.
     */
    @Query("SELECT * FROM entry WHERE partyId = :partyId ORDER BY dateMillis DESC") fun entries(partyId: String): Flow<List<EntryE>>
    @Query("SELECT * FROM entry WHERE partyId = :partyId ORDER BY dateMillis ASC") suspend fun entriesAsc(partyId: String): List<EntryE>

    /**
     * Sorted by sortOrder, with ties broken by the newest updatedAt.
     */
    @Query("SELECT * FROM entry WHERE deleted = 0 ORDER BY sortOrder ASC, updatedAt DESC") fun liveEntries(): Flow<List<EntryE>>
    @Query("SELECT * FROM entry WHERE deleted = 0 ORDER BY sortOrder ASC, updatedAt DESC") suspend fun liveEntriesNow(): List<EntryE>

    /** Aynı plana (planId) ait silinmemiş kayıtlar. */
    @Query("SELECT * FROM entry WHERE planId = :planId AND deleted = 0") suspend fun planEntries(planId: String): List<EntryE>

    /**
     * allEntries and entry ignore the deleted flag.
     */
    @Query("SELECT * FROM entry") suspend fun allEntries(): List<EntryE>
    @Query("SELECT * FROM entry WHERE id = :id") suspend fun entry(id: String): EntryE?

    /** Yerelde bekleyen değişiklik sayısı. */
    @Query("SELECT (SELECT COUNT(*) FROM party WHERE dirty=1) + (SELECT COUNT(*) FROM entry WHERE dirty=1) + (SELECT COUNT(*) FROM cash WHERE dirty=1)")
    fun pendingCount(): Flow<Int>
    /**
     * Adds up the dirty rows of all three tables; for example, 2 parties, 1 entry and 0 cash rows
     * give 3.
     */
    @Query("SELECT (SELECT COUNT(*) FROM party WHERE dirty=1) + (SELECT COUNT(*) FROM entry WHERE dirty=1) + (SELECT COUNT(*) FROM cash WHERE dirty=1)")
    suspend fun pendingNow(): Int

    // — eşitleme —
    @Query("SELECT * FROM party WHERE dirty = 1") suspend fun dirtyParties(): List<PartyE>
    @Query("SELECT * FROM entry WHERE dirty = 1") suspend fun dirtyEntries(): List<EntryE>
    /**
     * Clearing dirty also overwrites updatedAt with the value passed in.
     */
    @Query("UPDATE party SET dirty = 0, updatedAt = :updatedAt WHERE id = :id") suspend fun cleanParty(id: String, updatedAt: Long)
    @Query("UPDATE entry SET dirty = 0, updatedAt = :updatedAt WHERE id = :id") suspend fun cleanEntry(id: String, updatedAt: Long)
    /**
     * The clear calls remove every row, including dirty ones that have not yet been sent.
     */
    @Query("DELETE FROM party") suspend fun clearParties()
    @Query("DELETE FROM entry") suspend fun clearEntries()

    // — nakit defteri —
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertCash(c: CashE)
    /**
     * Rows sort by date first, and rows on the same date put the latest changed first.
     */
    @Query("SELECT * FROM cash WHERE deleted = 0 ORDER BY dateMillis DESC, updatedAt DESC") fun liveCash(): Flow<List<CashE>>
    @Query("SELECT * FROM cash WHERE deleted = 0 ORDER BY dateMillis DESC, updatedAt DESC") suspend fun liveCashNow(): List<CashE>
    /**
     * Returns the row even when its deleted flag is set.
     */
    @Query("SELECT * FROM cash WHERE id = :id") suspend fun cash(id: String): CashE?
    @Query("SELECT * FROM cash WHERE dirty = 1") suspend fun dirtyCash(): List<CashE>
    @Query("UPDATE cash SET dirty = 0, updatedAt = :updatedAt WHERE id = :id") suspend fun cleanCash(id: String, updatedAt: Long)
    @Query("DELETE FROM cash") suspend fun clearCash()
}
