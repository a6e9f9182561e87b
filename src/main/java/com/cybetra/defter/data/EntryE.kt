/*
 * Holds one entry as an immutable record tied to a party through partyId, with the amount as a
 * Long; dirty starts true and currency starts as "TRY" unless given.
 */
package com.cybetra.defter.data

data class EntryE(
    val id: String,
    val partyId: String,
    val type: String,
    val amountKurus: Long,
    val note: String = "",
    val dateMillis: Long,
    val dueMillis: Long? = null,
    val createdBy: String? = null,
    val deleted: Boolean = false,
    val updatedAt: Long,
    val dirty: Boolean = true,
    val currency: String = "TRY",
    val planId: String? = null,
    val planNo: Int? = null,
    val planCount: Int? = null,
)
