/*
 * Serializable offer record; only city is optional, and it decodes as null when the field is
 * missing.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoOffer(
    val code: String,
    val sellerName: String,
    val customerTitle: String,
    val city: String? = null,
    val expiresAt: Long,
    val matchBy: String,
)
