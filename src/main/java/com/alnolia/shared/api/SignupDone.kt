/*
 * Serializable record of a completed signup: tenant code, username, trial end as a Long, and a
 * message.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SignupDone(val tenantCode: String, val username: String, val trialEnds: Long, val message: String)
