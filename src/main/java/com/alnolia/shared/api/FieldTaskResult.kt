package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Sahada tamamlanan bir komut icin donen durum. */
@Serializable
data class FieldTaskResult(
    val status: String,
    val result: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
)
