/*
 * Wraps one required message string as a serializable action result.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

/**
 * With no default value, decoding fails when the message field is absent.
 */
@Serializable
data class SActionResult(val message: String)
