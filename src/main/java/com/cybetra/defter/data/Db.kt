/*
 * Holds the Room migration from schema 1 to 2, which adds a currency column and three plan columns
 * to entry and creates the cash table with two indexes.
 */
package com.cybetra.defter.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** v1 → v2: para birimi ve plan sütunları + indeksli nakit tablosu. */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows take 'TRY' from the default, which lets a NOT NULL column be added to a
        // table that already has data.
        db.execSQL("ALTER TABLE `entry` ADD COLUMN `currency` TEXT NOT NULL DEFAULT 'TRY'")
        db.execSQL("ALTER TABLE `entry` ADD COLUMN `planId` TEXT")
        db.execSQL("ALTER TABLE `entry` ADD COLUMN `planNo` INTEGER")
        db.execSQL("ALTER TABLE `entry` ADD COLUMN `planCount` INTEGER")
        // Column names, types, nullability and the primary key must match CashE, or Room's schema
        // check fails when the database opens.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `cash` (" +
                "`id` TEXT NOT NULL, `type` TEXT NOT NULL, `amountKurus` INTEGER NOT NULL, " +
                "`category` TEXT NOT NULL, `note` TEXT NOT NULL, " +
                "`dateMillis` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, " +
                "`updatedAt` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))"
        )
        // Index names follow Room's index_table_column pattern, so they match the indices declared
        // on CashE.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_dirty` ON `cash` (`dirty`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_dateMillis` ON `cash` (`dateMillis`)")
    }
}
