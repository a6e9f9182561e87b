/*
 * Serializable error payload made of two required strings: a code and a message.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(
    val code: String,
    val message: String,
)
