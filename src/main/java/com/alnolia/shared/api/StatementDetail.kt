/*
 * Serializable statement body with line items, info entries and an optional note; each field falls
 * back to its default when absent.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StatementDetail(
    val lines: List<StatementDetailLine> = emptyList(),
    val info: List<StatementInfo> = emptyList(),
    val note: String? = null,
)
