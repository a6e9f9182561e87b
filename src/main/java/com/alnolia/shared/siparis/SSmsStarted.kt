/*
 * Serializable reply carrying an id, the phone, an expiry in seconds and a devCode that may be
 * null.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable data class SSmsStarted(
    val id: String,
    val phone: String,
    val expiresInSec: Int,
    val devCode: String? = null,
)
