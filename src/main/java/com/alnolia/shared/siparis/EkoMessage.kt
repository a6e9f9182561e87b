/*
 * Serializable wrapper that carries one text message through kotlinx.serialization.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoMessage(val message: String)
