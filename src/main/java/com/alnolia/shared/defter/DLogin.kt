/*
 * Serializable login request pairing user credentials with the signing-in device's id and name.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DLogin(val email: String, val password: String, val deviceId: String, val deviceName: String)
