package com.alnolia.shared.help

import kotlinx.serialization.Serializable

/**
 * Bir yardım dersi: kimlik, grup, başlık, özet ve adımlar.
 */
@Serializable
data class HelpLesson(
    val id: String,
    val group: String,
    val title: String,
    val summary: String,
    val steps: List<HelpStep>,
    val audiences: List<String> = emptyList(),
    val industries: List<String> = emptyList(),
)
