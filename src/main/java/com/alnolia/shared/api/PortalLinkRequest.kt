/*
 * Serializable request whose regenerate flag defaults to false when the field is omitted.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class PortalLinkRequest(val regenerate: Boolean = false)
