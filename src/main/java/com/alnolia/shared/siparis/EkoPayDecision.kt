/*
 * Serializable accept-or-reject flag; reason is optional and decodes as null when omitted.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoPayDecision(
    val accept: Boolean,
    val reason: String? = null,
)
