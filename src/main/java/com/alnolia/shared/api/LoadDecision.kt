/*
 * Serializable approve flag, with request lines defaulting to empty and note to null.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable data class LoadDecision(
    val approve: Boolean,
    val lines: List<LoadRequestLine> = emptyList(),
    val note: String? = null,
)
