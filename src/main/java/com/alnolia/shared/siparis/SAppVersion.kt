package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** App güncelleme bildirimi. */
@Serializable
data class SAppVersion(
    val versionCode: Int = 0,
    val versionName: String = "",
    val url: String = "",
    val sizeBytes: Long = 0,
    val notes: String? = null,
    val minVersionCode: Int = 0,
)
