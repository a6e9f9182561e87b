package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/** Anket sorusu; [type] bir [SurveyQType] sabiti, [options] seçenekli soruların seçenekleri. */
@Serializable
data class SurveyQuestion(
    val id: String,
    val text: String,
    val type: String = SurveyQType.TEXT,
    val options: List<String> = emptyList(),
)
