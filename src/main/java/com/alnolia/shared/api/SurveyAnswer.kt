/*
 * Serializable pair of a questionId string and a value string, both required because neither has a
 * default.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SurveyAnswer(
    val questionId: String,
    val value: String,
)
