/*
 * Serializable order result holding identifiers, a Long total, a message, a flag and an optional
 * promo.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * Because promo defaults to null, decoded input may omit that field.
 */
@Serializable
data class SOrderResult(
    val id: String,
    val number: String,
    val totalKurus: Long,
    val message: String,
    val locationFlag: String,
    val promo: SPromo? = null,
)
