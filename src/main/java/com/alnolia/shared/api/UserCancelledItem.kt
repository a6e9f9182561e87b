package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Kullanıcı tarafından iptal edilen satırlar.
 */
@Serializable
data class UserCancelledItem(
    val id: String,
    val kind: String,
    val type: String,
    val number: String,
    val customerTitle: String,
    val dateMillis: Long,
    val amountKurus: Long,
    val note: String? = null,
)
