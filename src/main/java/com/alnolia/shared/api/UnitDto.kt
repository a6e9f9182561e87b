package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** A unit of measure as sent/received over the API (factors in milli). */
@Serializable
data class UnitDto(
    val code: String,
    val name: String,
    val factorMilli: Long,
    val isBase: Boolean = false,
    val barcode: String? = null,
)
