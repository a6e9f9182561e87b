/*
 * Serializable account reference; userId defaults to null, so decoded input may omit it.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class AccountRefDto(
    val id: String,
    val name: String,
    val type: String,
    val userId: String? = null,
)
