/*
 * Holds a login result: the token plus user and tenant details.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
    val user: UserInfo,
    val tenant: TenantInfo,
)
