/*
 * Wraps one token string in a kotlinx-serializable data class; decoding fails if the token field
 * is missing.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SPushToken(val token: String)
