/*
 * Serializable registration payload of contact and credential strings plus three boolean flags.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

/**
 * Because the flags have defaults, kotlinx deserialization accepts input that omits them and sets
 * each to false.
 */
@Serializable
data class DRegister(
    val businessName: String,
    val ownerName: String,
    val email: String,
    val phone: String,
    val password: String,
    val acceptTerms: Boolean = false,
    val acceptKvkk: Boolean = false,
    val personal: Boolean = false
)
