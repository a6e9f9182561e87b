package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Saha ekibine atanan bir ziyaret gorevi.
 */
@Serializable
data class FieldTaskDto(
    val id: String,
    val userId: String,
    val customerId: String? = null,
    val customerTitle: String? = null,
    val title: String,
    val note: String? = null,
    val dueEpochDay: Long? = null,
    val status: String = "ACIK",
    val result: String? = null,
    val createdBy: String? = null,
    val createdAt: Long = 0L,
    val doneAt: Long? = null,
    val userName: String? = null
)
