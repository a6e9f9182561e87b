/*
 * Holds one load request with its lines for serialized exchange, plus optional decision and
 * transfer details.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * When decoding, only id and lines must be present; any other missing field takes its default, so
 * an absent status reads as PENDING.
 */
@Serializable
data class LoadRequestDto(
    val id: String,
    val number: String = "",
    val vehicleId: String = "",
    val userId: String = "",
    val userName: String? = null,
    val plate: String? = null,
    val createdAt: Long = 0,
    val status: String = "PENDING",
    val note: String? = null,
    val lines: List<LoadRequestLine>,
    val decidedByName: String? = null,
    val decidedAt: Long? = null,
    val decisionNote: String? = null,
    val transferNumber: String? = null,
)
