package com.alnolia.shared.domain

import kotlinx.serialization.Serializable

/** One printable line of a slip. */
@Serializable
data class SlipLine(
    val text: String,
    val bold: Boolean = false,
    val center: Boolean = false,
    val big: Boolean = false,
)
