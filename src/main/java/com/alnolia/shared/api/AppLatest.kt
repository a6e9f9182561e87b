package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Metadata about the latest app release. Every field has a default, so
 * missing keys still decode.
 */
@Serializable
data class AppLatest(
    val versionCode: Int = 0,
    val versionName: String = "",
    val url: String = "",
    val sizeBytes: Long = 0,
    val sha256: String = "",
    val notes: String? = null,
    val publishedAt: Long = 0L,
    val play: String? = null,
)
