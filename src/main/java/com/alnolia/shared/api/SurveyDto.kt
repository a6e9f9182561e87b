package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Anket. */
@Serializable
data class SurveyDto(
    val id: String,
    val title: String,
    val questions: List<SurveyQuestion> = emptyList(),
    val photo: Boolean = false,
    val active: Boolean = true,
    val groups: List<String> = emptyList(),
    val createdAt: Long = 0,
    val responseCount: Int = 0,
)
