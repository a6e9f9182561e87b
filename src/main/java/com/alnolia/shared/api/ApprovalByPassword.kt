/*
 * Serializable pair of username and password strings, both required when decoding.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class ApprovalByPassword(val username: String, val password: String)
