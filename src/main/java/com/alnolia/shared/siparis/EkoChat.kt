/*
 * Serializable chat data with link id, other name, role and its messages.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoChat(
    val linkId: String,
    val otherName: String,
    val role: String,
    val messages: List<EkoChatMessage>,
)
