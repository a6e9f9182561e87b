/*
 * Holds three required, non-null strings that kotlinx serialization encodes and decodes.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class CancelSyncDto(
    val id: String,
    val kind: String,
    val reason: String,
)
