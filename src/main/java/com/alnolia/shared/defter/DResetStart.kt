/*
 * Serializable data holder carrying one required email string, encoded through
 * kotlinx.serialization.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DResetStart(val email: String)
