/*
 * Opens the Room database file defter.db at schema version 2, encrypted through SQLCipher with the
 * passphrase returned by Secure.dbPassphrase. Version 1 files are upgraded with MIGRATION_1_2.
 */
package com.cybetra.defter.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(
    entities = [PartyE::class, EntryE::class, CashE::class],
    version = 2,
    exportSchema = false,
)
abstract class DefterDb : RoomDatabase() {
    abstract fun dao(): DefterDao

    companion object {
        fun open(context: Context): DefterDb {
            // The native SQLCipher library must be loaded before the open helper factory uses it.
            System.loadLibrary("sqlcipher")
            val factory = SupportOpenHelperFactory(Secure.dbPassphrase(context))
            return Room.databaseBuilder(context, DefterDb::class.java, "defter.db")
                .openHelperFactory(factory)
                .addMigrations(MIGRATION_1_2)
                .build()
        }
    }
}
