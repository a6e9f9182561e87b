/*
 * Carries one survey response for a customer as a serializable transfer object: its answers, note,
 * optional coordinates and display titles.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from input; id, customerId and dateMillis have none, so
 * they must be present.
 */
@Serializable
data class SurveyResponseDto(
    val id: String,
    val surveyId: String? = null,
    val customerId: String,
    val dateMillis: Long,
    val answers: List<SurveyAnswer> = emptyList(),
    val note: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val customerTitle: String? = null,
    val userName: String? = null,
    val surveyTitle: String? = null,
)
