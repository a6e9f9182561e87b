/*
 * Serializable result that requires token and customerTitle, while gsm is optional and defaults to
 * null.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class PortalLinkResult(
    val token: String,
    val customerTitle: String,
    val gsm: String? = null,
)
