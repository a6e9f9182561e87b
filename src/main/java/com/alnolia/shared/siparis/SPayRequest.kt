/*
 * Serializable payment request whose amount may be omitted, then decoding as null.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class SPayRequest(val amountKurus: Long? = null)
