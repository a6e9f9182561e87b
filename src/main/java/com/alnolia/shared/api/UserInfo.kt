/*
 * Carries a user's identity, role, grants, discount limit and document series state as one
 * kotlinx-serializable value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Decoding may omit vehicleWarehouseId and rules, which fall back to their defaults, but every
 * other property must be present.
 */
@Serializable
data class UserInfo(
    val id: String,
    val username: String,
    val fullName: String,
    val roleName: String,
    val grants: List<String>,
    val scope: String,
    val maxDiscountBp: Long,
    val documentSeries: String,
    val lastDocumentSeq: Long,
    val vehicleWarehouseId: String? = null,
    val rules: List<String> = emptyList(),
)
