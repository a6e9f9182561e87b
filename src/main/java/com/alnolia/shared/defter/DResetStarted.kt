/*
 * Serializable record of id, message and devCode; a missing devCode decodes as null.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DResetStarted(
    val id: String,
    val message: String,
    val devCode: String? = null,
)
