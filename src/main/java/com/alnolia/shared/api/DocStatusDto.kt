/*
 * Serializable pairing of a document id with its status; statusNote defaults to null when omitted.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class DocStatusDto(
    val id: String,
    val status: String,
    val statusNote: String? = null
)
