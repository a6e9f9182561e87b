/*
 * Holds a required password and an optional reason, which decodes to null when absent.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class CloseAccountRequest(
    val password: String,
    val reason: String? = null,
)
