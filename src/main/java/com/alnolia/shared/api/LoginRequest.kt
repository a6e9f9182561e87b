/*
 * Serializable login payload naming tenant, user and device; only deviceName has a default.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val tenantCode: String,
    val username: String,
    val password: String,
    val deviceId: String,
    val deviceName: String = "",
)
