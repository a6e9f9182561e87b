/*
 * A serializable pair of text strings, a label and its value.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StatementInfo(
    val label: String,
    val value: String,
)
