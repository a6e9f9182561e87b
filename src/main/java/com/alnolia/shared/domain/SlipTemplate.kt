package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/**
 * A layout for one printed slip. [kind] is the slip type.
 */
@Serializable
data class SlipTemplate(
    val kind: String,
    val blocks: List<SlipBlock>,
    val updatedAt: Long = 0L,
)
