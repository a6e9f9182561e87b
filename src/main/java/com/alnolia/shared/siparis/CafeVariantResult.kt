/*
 * Serializable holder of two Int values, added and updated.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class CafeVariantResult(
    val added: Int,
    val updated: Int,
)
