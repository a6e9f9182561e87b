/*
 * Serializable user reference carrying an id, full name and role name.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class UserRef(val id: String, val fullName: String, val roleName: String)
