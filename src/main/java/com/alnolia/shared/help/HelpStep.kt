package com.alnolia.shared.help

import kotlinx.serialization.Serializable

/**
 * Rehberin tek bir adımı.
 *
 * @param tip true ise bu satır bir ipucudur.
 */
@Serializable
data class HelpStep(
    val t: String,
    val tip: Boolean = false,
)
