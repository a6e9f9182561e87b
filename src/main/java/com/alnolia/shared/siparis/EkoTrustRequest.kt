/*
 * Serializable wrapper carrying a single trust string as its only field.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoTrustRequest(val trust: String)
