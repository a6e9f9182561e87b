/*
 * Serializable request value pairing a phone with a purpose, which defaults to PAZAR when absent.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable data class SSmsStart(val phone: String, val purpose: String = "PAZAR")
