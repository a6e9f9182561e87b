/*
 * Serializable request line whose approvedMilli stays null unless a value is supplied.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class LoadRequestLine(
    val productId: String,
    val unitCode: String,
    val qtyMilli: Long,
    val approvedMilli: Long? = null,
)
