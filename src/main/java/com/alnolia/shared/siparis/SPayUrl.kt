/*
 * Wraps a single url string in a data class that kotlinx.serialization can encode and decode.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SPayUrl(val url: String)
