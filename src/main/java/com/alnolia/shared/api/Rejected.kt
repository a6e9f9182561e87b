/*
 * Serializable record pairing an id with its reason text, both plain strings.
 */
package com.alnolia.shared.api

import kotlinx.serialization.Serializable

@Serializable data class Rejected(val id: String, val reason: String)
