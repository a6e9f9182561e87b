package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * İşletme kaydı.
 */
@Serializable
data class DBusiness(
    val id: String,
    val name: String,
    val phone: String = "",
    val address: String = "",
    val reminderText: String = "",
    val trialEnds: Long? = null,
    val createdAt: Long = 0L,
    val personal: Boolean = false,
)
