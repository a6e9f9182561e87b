/*
 * Serializable input pairing a status string with an optional note that decoded input may omit.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class AppointmentStatusIn(val status: String, val note: String? = null)
