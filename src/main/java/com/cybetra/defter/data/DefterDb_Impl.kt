/*
 * Implements the DefterDb database through Room's open delegate, declaring schema version 2 with
 * three tables: party, entry and cash. When a connection opens, Room uses the delegate either to
 * create the tables in a fresh file or to check an existing file against the expected columns and
 * indices, and then starts the invalidation tracker for those same tables. The three table names
 * are repeated in createAllTables, dropAllTables, onValidateSchema, the tracker and
 * clearAllTables, so adding or renaming a table means changing every one of them. The DAO is built
 * lazily and shared for the life of this database object.
 */
package com.cybetra.defter.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DefterDb_Impl : DefterDb() {
  /**
   * Kotlin's lazy defaults to synchronized mode, so concurrent first calls to dao() still create
   * only one DefterDao_Impl, bound to this database.
   */
  private val _defterDao: Lazy<DefterDao> = lazy {
    DefterDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 2. Room compares the hash strings with the one
    // stored in room_master_table to decide whether an existing file already matches this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "66350a998a95aa7d570489c23d9864fb", "47aabb8d3b55a5b455491c11ac1a3da0") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every party column is NOT NULL, and the text id is the only primary key. No foreign keys
        // tie entry.partyId to this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `party` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `note` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Only dueMillis, createdBy, planId, planNo and planCount may be null. Validation below
        // expects exactly this nullability, so a change here must be mirrored there.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entry` (`id` TEXT NOT NULL, `partyId` TEXT NOT NULL, `type` TEXT NOT NULL, `amountKurus` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `dueMillis` INTEGER, `createdBy` TEXT, `deleted` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `currency` TEXT NOT NULL, `planId` TEXT, `planNo` INTEGER, `planCount` INTEGER, PRIMARY KEY(`id`))")
        // Index names here must equal the names listed in onValidateSchema; otherwise an opened
        // file fails validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_partyId` ON `entry` (`partyId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_dirty` ON `entry` (`dirty`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cash` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `amountKurus` INTEGER NOT NULL, `category` TEXT NOT NULL, `note` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_dirty` ON `cash` (`dirty`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_dateMillis` ON `cash` (`dateMillis`)")
        // Stores the identity hash that later opens compare against the delegate's hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66350a998a95aa7d570489c23d9864fb')")
      }

      // Removes only the three entity tables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `party`")
        connection.execSQL("DROP TABLE IF EXISTS `entry`")
        connection.execSQL("DROP TABLE IF EXISTS `cash`")
      }

      // No extra work is needed after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, so the invalidation tracker is set up on this connection before any
      // query observes the three tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears FTS sync triggers before migrations run; the tracker declares no shadow tables, so
      // nothing here depends on them.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table, reads the actual shape from the connection and
      // compares the two. Tables are checked in the order party, entry, cash, and the first
      // mismatch returns a failure whose message shows both shapes.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsParty: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are column name, SQL type, not-null flag, primary-key position (1 for id, 0
        // for the rest), default value and origin.
        _columnsParty.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParty.put("dirty", TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParty: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesParty: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoParty: TableInfo = TableInfo("party", _columnsParty, _foreignKeysParty, _indicesParty)
        // Reads the live column, foreign-key and index metadata of the party table from the open
        // database.
        val _existingParty: TableInfo = read(connection, "party")
        // TableInfo equality covers columns, foreign keys and indices, so an extra or missing
        // index also fails here.
        if (!_infoParty.equals(_existingParty)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |party(com.cybetra.defter.data.PartyE).
              | Expected:
              |""".trimMargin() + _infoParty + """
              |
              | Found:
              |""".trimMargin() + _existingParty)
        }
        val _columnsEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEntry.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("partyId", TableInfo.Column("partyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("amountKurus", TableInfo.Column("amountKurus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // A false not-null flag must match a column created without NOT NULL, as dueMillis is
        // above.
        _columnsEntry.put("dueMillis", TableInfo.Column("dueMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("createdBy", TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("dirty", TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("planId", TableInfo.Column("planId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("planNo", TableInfo.Column("planNo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("planCount", TableInfo.Column("planCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty set means a file that does contain foreign keys on entry would fail
        // validation.
        val _foreignKeysEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEntry: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both indices are non-unique and ascending on a single column, as in the CREATE INDEX
        // statements.
        _indicesEntry.add(TableInfo.Index("index_entry_partyId", false, listOf("partyId"), listOf("ASC")))
        _indicesEntry.add(TableInfo.Index("index_entry_dirty", false, listOf("dirty"), listOf("ASC")))
        val _infoEntry: TableInfo = TableInfo("entry", _columnsEntry, _foreignKeysEntry, _indicesEntry)
        val _existingEntry: TableInfo = read(connection, "entry")
        if (!_infoEntry.equals(_existingEntry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |entry(com.cybetra.defter.data.EntryE).
              | Expected:
              |""".trimMargin() + _infoEntry + """
              |
              | Found:
              |""".trimMargin() + _existingEntry)
        }
        // Cash rows carry no party reference, unlike entry rows.
        val _columnsCash: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCash.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("amountKurus", TableInfo.Column("amountKurus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCash.put("dirty", TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCash: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCash: MutableSet<TableInfo.Index> = mutableSetOf()
        // The dateMillis index matches the ordering that CashDateComparator applies in memory.
        _indicesCash.add(TableInfo.Index("index_cash_dirty", false, listOf("dirty"), listOf("ASC")))
        _indicesCash.add(TableInfo.Index("index_cash_dateMillis", false, listOf("dateMillis"), listOf("ASC")))
        val _infoCash: TableInfo = TableInfo("cash", _columnsCash, _foreignKeysCash, _indicesCash)
        val _existingCash: TableInfo = read(connection, "cash")
        if (!_infoCash.equals(_existingCash)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cash(com.cybetra.defter.data.CashE).
              | Expected:
              |""".trimMargin() + _infoCash + """
              |
              | Found:
              |""".trimMargin() + _existingCash)
        }
        // Reached only when all three tables match; a null message means success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Empty maps mean there are no FTS shadow tables and no views, so observers are notified only
   * for writes to the three named tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "party", "entry", "cash")
  }

  public override fun clearAllTables() {
    // The false flag tells Room there are no foreign keys to account for while clearing, which
    // matches the empty foreign-key sets in validation.
    super.performClear(false, "party", "entry", "cash")
  }

  /**
   * Registers the converters the DAO needs, keyed by the DAO interface, so Room can check that
   * they are supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DefterDao::class, DefterDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this and createAutoMigrations both return empty
   * collections.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The empty list means any move to or from version 2 relies on migrations supplied when the
   * database is built.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same DAO instance, which is created on the first call.
   */
  public override fun dao(): DefterDao = _defterDao.value
}
