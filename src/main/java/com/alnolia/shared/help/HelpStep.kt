package com.alnolia.shared.help

import kotlinx.serialization.Serializable

/**
 * Rehberin tek bir adımı.
 *
 * @param isTip true ise bu satır bir ipucudur.
 */
@Serializable
data class HelpStep(
    val text: String,
    val isTip: Boolean = false,
)
