/*
 * Serializable vehicle record; missing userId, active or kind fields decode as null, true and
 * "ARAC".
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class VehicleDto(
    val id: String,
    val code: String,
    val plate: String,
    val name: String,
    val userId: String? = null,
    val active: Boolean = true,
    val kind: String = "ARAC",
)
