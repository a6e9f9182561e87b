/*
 * Implements DefterDao on a RoomDatabase by running fixed SQL against three tables, party, entry
 * and cash, and mapping each row to a PartyE, EntryE or CashE column by column. Writes go through
 * three upsert adapters built once in init, and each upsert runs on a writable connection inside a
 * transaction through performSuspending. Reads come in two forms: methods returning Flow build on
 * createFlow, which re-runs its query whenever one of the named tables changes, and suspend
 * methods run their query once on a read-only connection. Every row carries a deleted flag and a
 * dirty flag stored as 0 or 1. Most list queries hide deleted rows, the dirty queries and pending
 * counts collect rows still flagged dirty, and the clean methods reset the flag only when
 * updatedAt still matches the value the caller passes.
 */
package com.cybetra.defter.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * DAO class for the party, entry and cash tables. The suppressions only silence warnings about
 * unchecked casts, double-underscore names, redundant nullable types and explicit public
 * modifiers; they change no behavior.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "RedundantVisibilityModifier")
public class DefterDao_Impl(
  __db: RoomDatabase,
) : DefterDao {
  /**
   * Database every query and upsert runs against. performSuspending and createFlow take their
   * connections from it, so this class never holds a connection or statement between calls.
   */
  private val __db: RoomDatabase

  /**
   * Upsert for party rows. It runs the INSERT adapter first, and when that insert fails on a
   * primary-key or unique conflict, it runs the UPDATE adapter with the same entity. A new id
   * therefore inserts a row, and an existing id overwrites that row's columns.
   */
  private val __partyUpsertAdapter: EntityUpsertAdapter<PartyE>

  /**
   * Upsert for entry rows. It works the same way as the party upsert, and both of its adapters
   * bind through bindEntry.
   */
  private val __entryUpsertAdapter: EntityUpsertAdapter<EntryE>

  /**
   * Upsert for cash rows, with the same insert-then-update behavior on an id conflict.
   */
  private val __cashUpsertAdapter: EntityUpsertAdapter<CashE>
  /**
   * The adapters are assigned here, after __db. In each adapter, the SQL from createQuery and the
   * calls in bind must name the same columns in the same order, because placeholders are filled by
   * position, not by name. Adding a column to an entity means changing the INSERT, the UPDATE and
   * both bind bodies together.
   */
  init {
    this.__db = __db
    // The INSERT has eight placeholders, filled as 1 through 8 in the column order written in the
    // SQL.
    this.__partyUpsertAdapter = EntityUpsertAdapter<PartyE>(object : EntityInsertAdapter<PartyE>() {
      protected override fun createQuery(): String =
          "INSERT INTO `party` (`id`,`kind`,`name`,`phone`,`note`,`deleted`,`updatedAt`,`dirty`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PartyE) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.phone)
        statement.bindText(5, entity.note)
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false. The read
        // paths below turn any nonzero value back into true.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        // updatedAt is stored as it is, as a 64-bit integer. The clean methods later compare
        // against this exact value.
        statement.bindLong(7, entity.updatedAt)
        // dirty uses the same 1/0 encoding. The dirty queries match only on the value 1, and these
        // adapters write only 0 or 1.
        val _tmp_1: Int = if (entity.dirty) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<PartyE>() {
      // The UPDATE rewrites every column, including id, with the entity's values and selects the
      // row through the ninth placeholder. Because id is set to the same value it is matched on,
      // the key never changes.
      protected override fun createQuery(): String =
          "UPDATE `party` SET `id` = ?,`kind` = ?,`name` = ?,`phone` = ?,`note` = ?,`deleted` = ?,`updatedAt` = ?,`dirty` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PartyE) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.phone)
        statement.bindText(5, entity.note)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.updatedAt)
        val _tmp_1: Int = if (entity.dirty) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        // Placeholder 9 belongs to WHERE id. It must stay after the eight SET values to match the
        // SQL's placeholder order.
        statement.bindText(9, entity.id)
      }
    })
    // The entry INSERT fills fifteen placeholders. Both this adapter and the UPDATE below bind
    // through bindEntry, so their column order cannot drift apart.
    this.__entryUpsertAdapter = EntityUpsertAdapter<EntryE>(object : EntityInsertAdapter<EntryE>() {
      protected override fun createQuery(): String =
          "INSERT INTO `entry` (`id`,`partyId`,`type`,`amountKurus`,`note`,`dateMillis`,`dueMillis`,`createdBy`,`deleted`,`updatedAt`,`dirty`,`currency`,`planId`,`planNo`,`planCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EntryE) {
        // All fifteen values come from bindEntry, at indexes 1 through 15.
        bindEntry(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<EntryE>() {
      // The entry UPDATE has fifteen SET placeholders followed by one WHERE id placeholder,
      // sixteen in all.
      protected override fun createQuery(): String =
          "UPDATE `entry` SET `id` = ?,`partyId` = ?,`type` = ?,`amountKurus` = ?,`note` = ?,`dateMillis` = ?,`dueMillis` = ?,`createdBy` = ?,`deleted` = ?,`updatedAt` = ?,`dirty` = ?,`currency` = ?,`planId` = ?,`planNo` = ?,`planCount` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EntryE) {
        bindEntry(statement, entity)
        // Index 16 is the WHERE id. It follows the fifteen SET values that bindEntry has already
        // filled, so bindEntry must stay first.
        statement.bindText(16, entity.id)
      }
    })
    // The cash INSERT fills nine placeholders. amountKurus is bound as a whole-number long, not a
    // decimal.
    this.__cashUpsertAdapter = EntityUpsertAdapter<CashE>(object : EntityInsertAdapter<CashE>() {
      protected override fun createQuery(): String =
          "INSERT INTO `cash` (`id`,`type`,`amountKurus`,`category`,`note`,`dateMillis`,`deleted`,`updatedAt`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CashE) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        // amountKurus is written as an integer, so no fractional part is stored.
        statement.bindLong(3, entity.amountKurus)
        statement.bindText(4, entity.category)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.dateMillis)
        // deleted and dirty for cash use the same 1/0 encoding as the other tables.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.updatedAt)
        val _tmp_1: Int = if (entity.dirty) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<CashE>() {
      // The cash UPDATE fills nine SET placeholders and then a tenth for WHERE id.
      protected override fun createQuery(): String =
          "UPDATE `cash` SET `id` = ?,`type` = ?,`amountKurus` = ?,`category` = ?,`note` = ?,`dateMillis` = ?,`deleted` = ?,`updatedAt` = ?,`dirty` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CashE) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindLong(3, entity.amountKurus)
        statement.bindText(4, entity.category)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.dateMillis)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.updatedAt)
        val _tmp_1: Int = if (entity.dirty) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        // Index 10 is the WHERE id. It must stay after the nine SET values.
        statement.bindText(10, entity.id)
      }
    })
  }

  // Binds the 15 entry columns in table order, starting at index 1.
  private fun bindEntry(statement: SQLiteStatement, entity: EntryE) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.partyId)
    statement.bindText(3, entity.type)
    statement.bindLong(4, entity.amountKurus)
    statement.bindText(5, entity.note)
    statement.bindLong(6, entity.dateMillis)
    // Nullable columns are bound with bindNull when the property is null, so the table holds SQL
    // NULL rather than a placeholder number. The read paths call isNull before reading these
    // columns back. Example: a dueMillis of null stores NULL in column 7 and reads back as null.
    val _tmpDueMillis: Long? = entity.dueMillis
    if (_tmpDueMillis == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpDueMillis)
    }
    // createdBy follows the same rule: a null property stores NULL, and any other value is stored
    // as text.
    val _tmpCreatedBy: String? = entity.createdBy
    if (_tmpCreatedBy == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpCreatedBy)
    }
    // deleted is encoded as 1 or 0 at index 9. dirty follows the same encoding at index 11.
    val _tmp: Int = if (entity.deleted) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    // updatedAt is bound directly at index 10. The clean methods compare against this exact value.
    statement.bindLong(10, entity.updatedAt)
    val _tmp_1: Int = if (entity.dirty) 1 else 0
    statement.bindLong(11, _tmp_1.toLong())
    // currency is non-null in the entity and is always bound as text. It has no bindNull branch.
    statement.bindText(12, entity.currency)
    // planId is nullable text. The planEntries query matches on it, and a row whose planId is NULL
    // never matches any bound id.
    val _tmpPlanId: String? = entity.planId
    if (_tmpPlanId == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpPlanId)
    }
    // planNo and planCount are Int in EntryE but go through toLong when bound. The read paths
    // narrow them back with toInt, so any Int written here reads back unchanged.
    val _tmpPlanNo: Int? = entity.planNo
    if (_tmpPlanNo == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmpPlanNo.toLong())
    }
    // planCount, at index 15, is the last bound column. The UPDATE adapter relies on that when it
    // adds the id at index 16.
    val _tmpPlanCount: Int? = entity.planCount
    if (_tmpPlanCount == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpPlanCount.toLong())
    }
  }

  /**
   * performSuspending with isReadOnly false and inTransaction true runs on a writable connection
   * inside a transaction, so the insert attempt and any fallback update commit or roll back
   * together. Example: calling this twice with the same id inserts the row the first time and
   * updates it the second.
   */
  public override suspend fun upsertParty(p: PartyE): Unit = performSuspending(__db, false,
      true) { _connection ->
    __partyUpsertAdapter.upsert(_connection, p)
  }

  /**
   * Writes an entry the same way. The committed change to the entry table also makes the Flows
   * that watch entry re-run.
   */
  public override suspend fun upsertEntry(e: EntryE): Unit = performSuspending(__db, false,
      true) { _connection ->
    __entryUpsertAdapter.upsert(_connection, e)
  }

  /**
   * Writes a cash row the same way. The commit triggers liveCash and pendingCount to re-query.
   */
  public override suspend fun upsertCash(c: CashE): Unit = performSuspending(__db, false,
      true) { _connection ->
    __cashUpsertAdapter.upsert(_connection, c)
  }

  /**
   * Emits the non-deleted parties sorted by name, case-insensitively, and emits again after each
   * change to the party table. Example: names "can", "Bora" and "ahmet" come out as ahmet, Bora,
   * can, where a case-sensitive sort would put Bora first.
   */
  public override fun liveParties(): Flow<List<PartyE>> {
    // SQLite's NOCASE collation folds only ASCII letters A to Z. Names that start with other
    // letters keep their byte order.
    val _sql: String = "SELECT * FROM party WHERE deleted = 0 ORDER BY name COLLATE NOCASE"
    // The second argument, false, means the query does not run in a transaction. The array names
    // the tables to watch, so any committed write to party re-runs this block, even when the write
    // does not change the visible result.
    return createFlow(__db, false, arrayOf("party")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because SELECT * returns them in table order. A missing
        // column throws at once instead of reading the wrong index.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        // If no row matches, the loop never runs and the Flow emits an empty list, not null.
        val _result: MutableList<PartyE> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one. Rows are read in
        // the order the ORDER BY produced.
        while (_stmt.step()) {
          val _item: PartyE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and compared with zero. A stored 1 gives true, a
          // stored 0 gives false, and any other nonzero value also gives true.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          // All eight columns are read before the entity is built. phone and note are non-null
          // here, so a NULL in those columns is not turned into null.
          _item =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        // The list is the value of the lambda, and createFlow emits it as the Flow's next value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every non-deleted entry across all parties on each change to the entry table. The SQL
   * has no ORDER BY, so the order of the rows is not fixed and callers must sort if they need an
   * order.
   */
  public override fun liveEntries(): Flow<List<EntryE>> {
    val _sql: String = "SELECT * FROM entry WHERE deleted = 0"
    // Only the entry table is watched. Changing a party or cash row does not make this Flow emit.
    return createFlow(__db, false, arrayOf("entry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Fifteen columns are resolved by name. Each index is computed once per run and reused for
        // every row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          // Each nullable column is checked with isNull before it is read. Reading a NULL integer
          // with getLong would give 0 instead of null.
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          // createdBy is text that may be NULL, and it is checked the same way.
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          // deleted is decoded by testing for nonzero. Because this query already filters deleted
          // = 0, every row built here has deleted false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          // currency is read without a null check, because the entity field is non-null.
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            // planNo is read as a long and narrowed with toInt. A NULL stays null and does not
            // become 0.
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          // The entity is built with named arguments, so the argument order does not need to match
          // the column order.
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same non-deleted, name-sorted parties as liveParties, but once, as a plain list.
   * Calling it again runs the query again.
   */
  public override suspend fun livePartiesNow(): List<PartyE> {
    val _sql: String = "SELECT * FROM party WHERE deleted = 0 ORDER BY name COLLATE NOCASE"
    // performSuspending with isReadOnly true and inTransaction false runs the query on a read-only
    // connection with no transaction. This is the pattern every one-shot read below uses.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<PartyE> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a single snapshot of the non-deleted entries that liveEntries would emit. It has no
   * ORDER BY either, so the row order is not fixed.
   */
  public override suspend fun liveEntriesNow(): List<EntryE> {
    val _sql: String = "SELECT * FROM entry WHERE deleted = 0"
    // Runs as a read-only query outside a transaction, like the other one-shot reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the non-deleted entries that share one planId, in ascending planNo. If an entry has a
   * NULL planNo, SQLite sorts it before the numbered ones. Example: rows with planNo 2, 1 and 3
   * come back as 1, 2, 3.
   */
  public override suspend fun planEntries(planId: String): List<EntryE> {
    val _sql: String = "SELECT * FROM entry WHERE planId = ? AND deleted = 0 ORDER BY planNo"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is bound at index 1, the first bind position in SQLite.
        var _argIndex: Int = 1
        // planId is bound as text. Because the comparison uses "=", rows whose planId is NULL
        // never match.
        _stmt.bindText(_argIndex, planId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        // An empty plan, or an unknown id, yields an empty list.
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the party with this id, or null when there is none. The query has no deleted filter, so
   * a soft-deleted party is still emitted, with deleted set to true.
   */
  public override fun party(id: String): Flow<PartyE?> {
    val _sql: String = "SELECT * FROM party WHERE id = ?"
    // The Flow watches the whole party table, so a write to any party, not only this one, re-runs
    // the query and emits again.
    return createFlow(__db, false, arrayOf("party")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound once for each run of the query.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        // step() is called once, so only the first matching row is read. When nothing matches,
        // null is emitted.
        val _result: PartyE?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _result =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
        } else {
          // No row was returned, so null is emitted instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one party's non-deleted entries, newest first, on each change to the entry table. Ties
   * on dateMillis fall back to updatedAt, and then to planNo, with NULL counted as 0. Example: two
   * rows with the same date and updatedAt, one with planNo 3 and one with planNo NULL, list the
   * plan row first.
   */
  public override fun entries(partyId: String): Flow<List<EntryE>> {
    // COALESCE turns a NULL planNo into 0, so entries without a plan sort after plan rows that
    // have a positive number within the same date and updatedAt.
    val _sql: String =
        "SELECT * FROM entry WHERE partyId = ? AND deleted = 0 ORDER BY dateMillis DESC, updatedAt DESC, COALESCE(planNo, 0) DESC"
    return createFlow(__db, false, arrayOf("entry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // partyId is bound as text at index 1. An unknown partyId yields an empty list, not an
        // error.
        _stmt.bindText(_argIndex, partyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one party's non-deleted entries oldest first, in the exact reverse of the order
   * entries uses: dateMillis, then updatedAt, then COALESCE(planNo, 0), all ascending. It runs
   * once rather than as a Flow.
   */
  public override suspend fun entriesAsc(partyId: String): List<EntryE> {
    // With ascending order, an entry whose planNo is NULL, treated as 0, comes before plan rows
    // with a positive number when the date and updatedAt are equal.
    val _sql: String =
        "SELECT * FROM entry WHERE partyId = ? AND deleted = 0 ORDER BY dateMillis ASC, updatedAt ASC, COALESCE(planNo, 0) ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only argument is bound at index 1. No other placeholders follow it.
        _stmt.bindText(_argIndex, partyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the entry with this id, or null when there is none. Like party(id), it has no deleted
   * filter, so a soft-deleted entry is still returned, with deleted set to true.
   */
  public override suspend fun entry(id: String): EntryE? {
    val _sql: String = "SELECT * FROM entry WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: EntryE?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _result =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
        } else {
          // A missing id gives null here rather than an exception, so callers must handle null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the party with this id once, with the same null and deleted behavior as the party(id)
   * Flow.
   */
  public override suspend fun partyNow(id: String): PartyE? {
    val _sql: String = "SELECT * FROM party WHERE id = ?"
    // Runs as a read-only query with no transaction. It sees only writes that were committed
    // before it started.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: PartyE?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _result =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every party, including soft-deleted ones, sorted case-insensitively by name. This is
   * the only party list here without the deleted filter.
   */
  public override suspend fun allParties(): List<PartyE> {
    // The deleted filter is left out on purpose, so a caller that wants only live parties has to
    // filter by the deleted flag itself.
    val _sql: String = "SELECT * FROM party ORDER BY name COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<PartyE> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every entry, deleted or not, oldest first by dateMillis and then updatedAt. There is
   * no planNo tiebreak, so rows with equal date and updatedAt come back in no fixed order.
   */
  public override suspend fun allEntries(): List<EntryE> {
    val _sql: String = "SELECT * FROM entry ORDER BY dateMillis, updatedAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the non-deleted cash rows, newest first by dateMillis and then updatedAt, on each change
   * to the cash table.
   */
  public override fun liveCash(): Flow<List<CashE>> {
    val _sql: String =
        "SELECT * FROM cash WHERE deleted = 0 ORDER BY dateMillis DESC, updatedAt DESC"
    // Only the cash table is watched. Party and entry writes do not trigger this Flow.
    return createFlow(__db, false, arrayOf("cash")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<CashE> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          // amountKurus is read as a long, with no null check and no scaling. The stored whole
          // number is returned as it is.
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              CashE(id = _tmpId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              category = _tmpCategory,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the non-deleted cash rows once, oldest first. This is the reverse of liveCash, which
   * lists them newest first. Example: rows dated 10 and 20 come back as 10, 20 here and as 20, 10
   * from liveCash.
   */
  public override suspend fun liveCashNow(): List<CashE> {
    // ORDER BY with no direction sorts ascending, first on dateMillis and then on updatedAt.
    val _sql: String = "SELECT * FROM cash WHERE deleted = 0 ORDER BY dateMillis, updatedAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<CashE> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              CashE(id = _tmpId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              category = _tmpCategory,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the cash row with this id, or null when there is none. Soft-deleted rows are included,
   * because there is no deleted filter.
   */
  public override suspend fun cash(id: String): CashE? {
    val _sql: String = "SELECT * FROM cash WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: CashE?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _result =
              CashE(id = _tmpId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              category = _tmpCategory,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every party whose dirty flag is 1, including soft-deleted ones. A party marked deleted
   * but still dirty therefore appears in this list along with edited live rows.
   */
  public override suspend fun dirtyParties(): List<PartyE> {
    // The query matches only the exact value 1. The adapters above write only 0 or 1 for dirty.
    val _sql: String = "SELECT * FROM party WHERE dirty = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<PartyE> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              PartyE(id = _tmpId,
              kind = _tmpKind,
              name = _tmpName,
              phone = _tmpPhone,
              note = _tmpNote,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every entry still flagged dirty, deleted or not, in no fixed order, because there is
   * no ORDER BY.
   */
  public override suspend fun dirtyEntries(): List<EntryE> {
    val _sql: String = "SELECT * FROM entry WHERE dirty = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDueMillis: Int = getColumnIndexOrThrow(_stmt, "dueMillis")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfPlanNo: Int = getColumnIndexOrThrow(_stmt, "planNo")
        val _columnIndexOfPlanCount: Int = getColumnIndexOrThrow(_stmt, "planCount")
        val _result: MutableList<EntryE> = mutableListOf()
        while (_stmt.step()) {
          val _item: EntryE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDueMillis: Long?
          if (_stmt.isNull(_columnIndexOfDueMillis)) {
            _tmpDueMillis = null
          } else {
            _tmpDueMillis = _stmt.getLong(_columnIndexOfDueMillis)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPlanId: String?
          if (_stmt.isNull(_columnIndexOfPlanId)) {
            _tmpPlanId = null
          } else {
            _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          }
          val _tmpPlanNo: Int?
          if (_stmt.isNull(_columnIndexOfPlanNo)) {
            _tmpPlanNo = null
          } else {
            _tmpPlanNo = _stmt.getLong(_columnIndexOfPlanNo).toInt()
          }
          val _tmpPlanCount: Int?
          if (_stmt.isNull(_columnIndexOfPlanCount)) {
            _tmpPlanCount = null
          } else {
            _tmpPlanCount = _stmt.getLong(_columnIndexOfPlanCount).toInt()
          }
          _item =
              EntryE(id = _tmpId,
              partyId = _tmpPartyId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              dueMillis = _tmpDueMillis,
              createdBy = _tmpCreatedBy,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty,
              currency = _tmpCurrency,
              planId = _tmpPlanId,
              planNo = _tmpPlanNo,
              planCount = _tmpPlanCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every cash row still flagged dirty, deleted or not, in no fixed order.
   */
  public override suspend fun dirtyCash(): List<CashE> {
    val _sql: String = "SELECT * FROM cash WHERE dirty = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountKurus: Int = getColumnIndexOrThrow(_stmt, "amountKurus")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<CashE> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashE
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmountKurus: Long
          _tmpAmountKurus = _stmt.getLong(_columnIndexOfAmountKurus)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_1 != 0
          _item =
              CashE(id = _tmpId,
              type = _tmpType,
              amountKurus = _tmpAmountKurus,
              category = _tmpCategory,
              note = _tmpNote,
              dateMillis = _tmpDateMillis,
              deleted = _tmpDeleted,
              updatedAt = _tmpUpdatedAt,
              dirty = _tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the total number of dirty rows across the three tables, and emits again when any of them
   * changes. Example: 2 dirty parties, 5 dirty entries and 0 dirty cash rows give 7.
   */
  public override fun pendingCount(): Flow<Int> {
    // Three scalar subqueries are added together into one value, so a single statement reads all
    // three tables.
    val _sql: String =
        "SELECT (SELECT COUNT(*) FROM party WHERE dirty = 1) + (SELECT COUNT(*) FROM entry WHERE dirty = 1) + (SELECT COUNT(*) FROM cash WHERE dirty = 1)"
    // All three tables are watched, so a write to any one of them re-runs the count.
    return createFlow(__db, false, arrayOf("party", "entry", "cash")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // A SELECT with no FROM clause returns exactly one row, so the else branch, which gives 0,
        // runs only if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // The sum is read from column index 0, the only column, and narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same dirty-row total as pendingCount, but once, on a read-only connection.
   */
  public override suspend fun pendingNow(): Int {
    val _sql: String =
        "SELECT (SELECT COUNT(*) FROM party WHERE dirty = 1) + (SELECT COUNT(*) FROM entry WHERE dirty = 1) + (SELECT COUNT(*) FROM cash WHERE dirty = 1)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the dirty flag on one party, but only if its updatedAt still equals the value passed
   * in. Example: a row is read with updatedAt 100, then rewritten with updatedAt 120.
   * cleanParty(id, 100) matches nothing, and the row stays dirty.
   */
  public override suspend fun cleanParty(
    id: String,
    updatedAt: Long,
  ) {
    // Both conditions must hold. An unknown id, or an updatedAt that no longer matches, changes no
    // rows and raises no error.
    val _sql: String = "UPDATE party SET dirty = 0 WHERE id = ? AND updatedAt = ?"
    // The UPDATE runs in a write transaction, like the upserts. Its commit wakes the party and
    // pendingCount Flows.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // id is bound at index 1 and updatedAt at index 2, in the order their placeholders appear
        // in the SQL.
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        // step() runs the UPDATE. The method returns nothing, so a caller cannot tell whether a
        // row was matched.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the dirty flag on one entry under the same rule: it changes the row only when both id
   * and updatedAt match.
   */
  public override suspend fun cleanEntry(
    id: String,
    updatedAt: Long,
  ) {
    val _sql: String = "UPDATE entry SET dirty = 0 WHERE id = ? AND updatedAt = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        // updatedAt must be the exact stored value. A single millisecond of difference means no
        // row is changed.
        _stmt.bindLong(_argIndex, updatedAt)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the dirty flag on one cash row under the same id-and-updatedAt rule.
   */
  public override suspend fun cleanCash(
    id: String,
    updatedAt: Long,
  ) {
    val _sql: String = "UPDATE cash SET dirty = 0 WHERE id = ? AND updatedAt = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every party row, dirty ones included, in one write transaction. Any change not yet
   * pushed from those rows is lost.
   */
  public override suspend fun clearParties() {
    val _sql: String = "DELETE FROM party"
    // Each clear method runs in its own transaction. Clearing all three tables takes three
    // separate commits, and a failure in a later one does not roll back the earlier ones.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every entry row, deleted or not and dirty or not. Each Flow watching entry then emits
   * an empty result.
   */
  public override suspend fun clearEntries() {
    val _sql: String = "DELETE FROM entry"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every cash row. liveCash and pendingCount re-run after the commit.
   */
  public override suspend fun clearCash() {
    val _sql: String = "DELETE FROM cash"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type converters this DAO needs. The list is empty, because every field maps
   * directly to SQLite text or integer columns.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
