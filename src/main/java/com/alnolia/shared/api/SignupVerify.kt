/*
 * Serializable pairing of a signup id with a code; both are required, non-null strings.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SignupVerify(val id: String, val code: String)
