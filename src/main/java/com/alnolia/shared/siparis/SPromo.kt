/*
 * Bundles five required, non-null string fields into one kotlinx-serializable value; decoding
 * fails if any field is missing.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SPromo(val id: String, val title: String, val text: String, val button: String, val url: String)
