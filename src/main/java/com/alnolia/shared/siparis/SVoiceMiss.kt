/*
 * Serializable data class wrapping one text string, with value-based equality.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SVoiceMiss(val text: String)
