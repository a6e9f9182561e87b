/*
 * Serializable request body carrying the current and new password.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable data class PasswordChange(val current: String, val newPassword: String)
