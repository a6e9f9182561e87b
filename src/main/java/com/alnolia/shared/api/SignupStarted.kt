/*
 * Serializable record of a started signup; devCode defaults to null, so decoding accepts it being
 * absent.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable
data class SignupStarted(val id: String, val email: String, val message: String, val devCode: String? = null)
