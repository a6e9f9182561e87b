package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/** Aktif eko konuşması. */
@Serializable
data class EkoThread(
    val linkId: String,
    val otherName: String,
    val role: String,
    val lastText: String? = null,
    val lastAtMillis: Long = 0,
    val lastMine: Boolean = false,
    val unread: Int = 0,
)
