/*
 * Room entity for the cash table: each row is one cash movement in kuruş, hidden through deleted
 * rather than removed, and marked dirty until cleanCash clears it.
 */
package com.cybetra.defter.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "cash", indices = [Index("dirty"), Index("dateMillis")])
data class CashE(
    @PrimaryKey val id: String,
    val type: String,
    val amountKurus: Long,
    val category: String = "",
    val note: String = "",
    val dateMillis: Long,
    val deleted: Boolean = false,
    val updatedAt: Long,
    val dirty: Boolean = true,
)
