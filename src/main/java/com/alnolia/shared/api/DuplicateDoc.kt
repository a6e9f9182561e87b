/*
 * Serializable record of one document's id, type, number, date, total and customer title.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class DuplicateDoc(
    val id: String,
    val type: String,
    val number: String,
    val dateMillis: Long,
    val totalKurus: Long,
    val customerTitle: String
)
