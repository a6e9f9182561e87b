package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * A defter entry belonging to a party; what kind of entry it is is given
 * by [type]. Money is stored as integer kuruş.
 */
@Serializable
data class DEntry(
    val id: String,
    val partyId: String,
    val type: String,
    val amountKurus: Long,
    val note: String = "",
    /** Business date, stored as epoch millis. */
    val dateMillis: Long,
    /** Optional due date, stored as epoch millis. */
    val dueMillis: Long? = null,
    /** Provenance of the entry; null when unknown. */
    val createdBy: String? = null,
    /** Soft-delete flag. */
    val deleted: Boolean = false,
    /** Millisecond epoch when the row was last modified. */
    val updatedAt: Long = 0L,
    /** Currency code, "TRY" by default. */
    val currency: String = "TRY",
    /** Id of the payment plan this entry belongs to, or null. */
    val planId: String? = null,
    /** Instalment number within the plan, when [planId] is non-null. */
    val planNo: Int? = null,
    /** Total instalment count of the parent plan. */
    val planCount: Int? = null
)
