/*
 * Immutable serializable record holding a product id, a quantity, day counts, an optional interval
 * and a due flag.
 */
package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * Only avgIntervalDays can be null; every other field must always hold a value.
 */
@Serializable
public data class SuggestionLine(
    public val productId: String,
    public val qtyBaseMilli: Long,
    public val lastEpochDay: Long,
    public val times: Int,
    public val avgIntervalDays: Int?,
    public val daysSince: Int,
    public val due: Boolean,
)
