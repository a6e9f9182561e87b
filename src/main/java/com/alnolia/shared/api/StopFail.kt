/*
 * Holds a serializable reason with optional lat and lon, which default to null when omitted.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class StopFail(
    val reason: String,
    val lat: Double? = null,
    val lon: Double? = null,
)
