/*
 * Serializable user record whose role defaults to "OWNER" when omitted at construction or
 * decoding.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DUser(
    val id: String,
    val name: String,
    val email: String,
    val role: String = "OWNER",
)
