/*
 * Holds one party as an immutable record; deleted defaults to false and dirty to true.
 */
package com.cybetra.defter.data

data class PartyE(
    val id: String,
    val kind: String,
    val name: String,
    val phone: String = "",
    val note: String = "",
    val deleted: Boolean = false,
    val updatedAt: Long,
    val dirty: Boolean = true,
)
