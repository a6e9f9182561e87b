/*
 * Serializable status counts and flag; fields missing from decoded input take these defaults.
 */
package com.alnolia.shared.siparis

import kotlinx.serialization.Serializable

@Serializable
data class EkoStatus(
    val offers: Int = 0,
    val taxIdOk: Boolean = true,
    val unread: Int = 0,
)
