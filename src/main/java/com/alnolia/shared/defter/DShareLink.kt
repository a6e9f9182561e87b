/*
 * Serializable pair of url and token strings, both required when decoding.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DShareLink(val url: String, val token: String)
