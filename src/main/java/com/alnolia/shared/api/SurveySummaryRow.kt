/*
 * Serializable per-question survey summary; absent yes, avg or counts decode as zero, null or
 * empty.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SurveySummaryRow(
    val questionId: String,
    val text: String,
    val type: String,
    val answered: Int,
    val yes: Int = 0,
    val avg: Double? = null,
    val counts: Map<String, Int> = emptyMap(),
)
