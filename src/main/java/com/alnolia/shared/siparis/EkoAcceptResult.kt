/*
 * Serializable data holding a document id, a number, created entries and a message.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoAcceptResult(
    val docId: String,
    val number: String,
    val created: List<String>,
    val message: String,
)
