/*
 * Serializable record of a code, a name and a price held as a whole-number Long.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SUnit(val code: String, val name: String, val priceKurus: Long)
