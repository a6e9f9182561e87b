package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Выдача/обратное — одной накладной. */
@Serializable
data class ContainerMoveDto(
    val id: String,
    val customerId: String,
    val userId: String,
    val dateMillis: Long,
    val lines: List<ContainerQty>,
    val documentId: String? = null,
    val note: String? = null,
)
